package logging;

import android.util.Log;

public final class FutureResults {

    /**
     * Logs a failed background job. Never throws.
     */
    public static void logFailure(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }
}
