// Stand-in for AndroidX ActivityRecreator's reflection handles: d and e are ActivityThread's performStopActivity forms.
package androidx.core.app;

import android.os.IBinder;

import java.lang.reflect.Method;

public class d_2 {
    public static Method d = stopMethod(IBinder.class, boolean.class, String.class);
    public static Method e = stopMethod(IBinder.class, boolean.class);

    private static Method stopMethod(Class<?>... types) {
        try {
            Method m = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", types);
            m.setAccessible(true);
            return m;
        } catch (Throwable t) {
            return null;
        }
    }
}
