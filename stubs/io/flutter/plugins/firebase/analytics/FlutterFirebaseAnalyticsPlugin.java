// Stand-in for FlutterFire's analytics plug-in: the static hop that sets the user id.
package io.flutter.plugins.firebase.analytics;

import com.google.android.gms.tasks.TaskCompletionSource;

public class FlutterFirebaseAnalyticsPlugin {
    public String userId;

    public static void d(FlutterFirebaseAnalyticsPlugin plugin, String id, TaskCompletionSource<Void> source) {
        plugin.userId = id;
        source.setResult(null);
    }
}
