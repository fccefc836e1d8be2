/*
 * Tracks the most recently resumed activity in a static weak reference shared by every instance;
 * getCurrentActivity returns it, or null once it is collected or destroyed.
 */
package tracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Keeps the activity in front. */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static boolean disabled;
    static WeakReference<Activity> current;

    public static Activity getCurrentActivity() {
        return current == null ? null : current.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Each resume replaces the reference, so the last resumed activity stays reported even
        // while it is paused.
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only destroying the tracked activity clears it; destroying any other activity leaves it
        // in place.
        if (getCurrentActivity() == activity) current = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }
}
