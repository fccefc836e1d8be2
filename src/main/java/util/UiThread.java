/*
 * Runs a task later on the main thread, posted from any thread.
 */
package util;

import android.os.Handler;
import android.os.Looper;

public class UiThread {
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
