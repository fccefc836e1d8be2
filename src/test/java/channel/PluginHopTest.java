/*
 * Runs DispatchTask kinds 4 to 8 against the Pusher channels and Firebase analytics, auth, core
 * and messaging plugins. Each kind takes a plugin target plus two values, performs one action on
 * the plugin and, where a completion object is passed, completes it. The test checks both the
 * action's effect and that each completion finished without error.
 */
package channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.task.DispatchTask;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.pusher.channels_flutter.PusherChannelsFlutterPlugin;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;
import java.util.Collections;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginHopTest {
    @Test
    public void dispatchKinds4To8ReachThePluginsAndComplete() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        PusherChannelsFlutterPlugin pusher = new PusherChannelsFlutterPlugin();
        engine.add(pusher);
        // Kind 4 sends the method name and the JSON string to Dart unchanged, through the engine's
        // messenger.
        new DispatchTask(pusher, "onEvent", "{\"event\":\"x\"}", 4).run();
        assertEquals("onEvent", engine.messenger.sent.get(0).method);
        assertEquals("{\"event\":\"x\"}", engine.messenger.sent.get(0).arguments);

        FlutterFirebaseAnalyticsPlugin analytics = new FlutterFirebaseAnalyticsPlugin();
        TaskCompletionSource<Void> analyticsDone = new TaskCompletionSource<>();
        // Kind 5 sets the user id on the analytics plugin and then completes the task source.
        new DispatchTask(analytics, "user-1", analyticsDone, 5).run();
        assertEquals("user-1", analytics.userId);
        assertTrue(analyticsDone.complete);

        GeneratedAndroidFirebaseAuth.AuthPigeonFirebaseApp app = new GeneratedAndroidFirebaseAuth.AuthPigeonFirebaseApp();
        app.currentUser = new HashMap<>();
        GeneratedAndroidFirebaseAuth.Result<Void> authDone = new GeneratedAndroidFirebaseAuth.Result<>();
        // Kind 6 stores the boolean under "option" in the current user and completes the result
        // without an error.
        new DispatchTask(app, authDone, true, 6).run();
        assertEquals(true, app.currentUser.get("option"));
        assertTrue(authDone.done && authDone.error == null);

        FirebaseApp firebaseApp = new FirebaseApp("[DEFAULT]");
        TaskCompletionSource<Void> coreDone = new TaskCompletionSource<>();
        // Kind 7 deletes the given app and completes the source with no exception.
        new DispatchTask(new FlutterFirebaseCorePlugin(), firebaseApp, coreDone, 7).run();
        assertTrue(firebaseApp.deleted && coreDone.complete && coreDone.exception == null);

        FlutterFirebaseMessagingPlugin messaging = new FlutterFirebaseMessagingPlugin();
        TaskCompletionSource<Void> messagingDone = new TaskCompletionSource<>();
        // Kind 8 subscribes to the topic named in the map and completes the source.
        new DispatchTask(messaging, Collections.singletonMap("topic", "news"), messagingDone, 8).run();
        assertTrue(messaging.topics.contains("news") && messagingDone.complete);
    }
}
