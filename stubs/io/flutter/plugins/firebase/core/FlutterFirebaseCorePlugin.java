// Stand-in for FlutterFire's core plug-in: the static hop that deletes an app.
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

public class FlutterFirebaseCorePlugin {
    public static void h(FlutterFirebaseCorePlugin plugin, FirebaseApp app, TaskCompletionSource<Void> source) {
        try {
            app.delete();
            source.setResult(null);
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
