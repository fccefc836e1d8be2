package coroutines;

import android.util.Log;

import logging.LogTags;

public final class CoroutineErrors {

    /**
     * Reports a throwable that escaped a queued task. Never rethrows.
     */
    public static void handle(LogTags tags, Throwable error) {
        Log.e(tags.tag, "Uncaught exception in queued task", error);
    }
}
