package app.clock;

import android.os.SystemClock;

// Offset of the wall clock from elapsed realtime, measured once per process.
public class TimeSource {
    public static final Object lock = new Object();
    public static final Object stateLock = new Object();
    public static boolean loaded;
    public static long elapsed;

    public static long measure() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }
}
