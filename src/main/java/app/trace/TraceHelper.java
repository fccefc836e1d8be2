package app.trace;

import android.os.Build;
import android.os.Trace;

public class TraceHelper {
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= 29 && Trace.isEnabled();
    }

    // Trace section names longer than 127 characters are rejected, so longer names are cut.
    public static String sectionName(String name) {
        return name.length() <= 127 ? name : name.substring(0, 127);
    }
}
