// Stand-in for FlutterFire's messaging plug-in: the static hop that subscribes to a topic.
package io.flutter.plugins.firebase.messaging;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FlutterFirebaseMessagingPlugin {
    public final Set<String> topics = new HashSet<>();

    public static void p(FlutterFirebaseMessagingPlugin plugin, Map<String, Object> arguments,
                         TaskCompletionSource<Void> source) {
        try {
            // Only records the topic; FlutterFire subscribes through FirebaseMessaging.
            plugin.topics.add((String) arguments.get("topic"));
            source.setResult(null);
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
