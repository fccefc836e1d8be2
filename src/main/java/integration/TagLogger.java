/*
 * Sends each message to the Android warning log under the tag fixed at construction.
 */
package integration;

import android.util.Log;

/** Logs warnings under one tag. */
public class TagLogger {
    public final String tag;

    public TagLogger(String tag) {
        this.tag = tag;
    }

    public void log(String message) {
        Log.w(tag, message);
    }
}
