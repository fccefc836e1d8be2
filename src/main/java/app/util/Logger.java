/*
 * Throws an IllegalStateException when a checked condition is false, and logs errors with their
 * throwable through Log.e.
 */
package app.util;

import android.util.Log;

/** State checks and error logging. */
public class Logger {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
