/*
 * Posts work to an activity's UI thread, as Activity.runOnUiThread does.
 */
package host;

public interface ActivityHost {
    void runOnUiThread(Runnable action);
}
