// Stand-in for AndroidX ActivityRecreator's lifecycle callbacks: a is the token of the activity being recreated.
package androidx.core.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class c_2 implements Application.ActivityLifecycleCallbacks {
    public Object a;
    public Activity activity;
    public boolean started;

    public c_2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityStarted(Activity act) {
        started |= act == activity;
    }

    @Override
    public void onActivityDestroyed(Activity act) {
        if (act == activity) {
            activity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity act, Bundle state) {
    }

    @Override
    public void onActivityResumed(Activity act) {
    }

    /**
     * Empty here; in AndroidX this callback queues a stop for the token when the tracked activity
     * was destroyed without having started.
     */
    @Override
    public void onActivityPaused(Activity act) {
    }

    @Override
    public void onActivityStopped(Activity act) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity act, Bundle state) {
    }
}
