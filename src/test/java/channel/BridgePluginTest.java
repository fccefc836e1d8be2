/*
 * Checks that BridgePlugin, once added to a FlutterEngine, turns widget events from BridgeRunnable
 * kind 6 and push-group actions from MainTask kinds 23 and 24 into Dart method calls. The calls
 * are recorded in order on the messenger's sent list. Custom-action events wait for the main
 * looper, tool-execution events go out at once, and after the plugin is removed, events no longer
 * reach Dart.
 */
package channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.bridge.BridgeRunnable;
import app.card.AppConfig;
import app.card.WidgetHost;
import audio.plugin.MainTask;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sdk.PushGroupAction;

@RunWith(RobolectricTestRunner.class)
public class BridgePluginTest {
    /**
     * Custom-action event whose data string becomes the "name" argument.
     */
    static final String CUSTOM = "{\"name\":\"run-custom-action\",\"data\":\"share\"}";

    @Test
    public void widgetEventsReachDart() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        BridgePlugin plugin = new BridgePlugin();
        engine.add(plugin);
        List<MethodCall> sent = engine.messenger.sent;
        WidgetHost page = new WidgetHost(null);
        new BridgeRunnable(6, CUSTOM, page).run();
        // The custom action is posted to the main looper, so nothing is sent until it is idled.
        assertTrue(sent.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("customActionTriggered", sent.get(0).method);
        assertEquals(Collections.singletonMap("name", "share"), sent.get(0).arguments);
        // Tool-execution events are sent without idling, with their data object passed on as a
        // JSON string.
        new BridgeRunnable(6, "{\"name\":\"tool-execution\",\"data\":{\"tool\":\"t\"}}", page).run();
        assertEquals("toolExecution", sent.get(1).method);
        assertEquals("{\"tool\":\"t\"}", sent.get(1).arguments);

        PushGroupAction user = new PushGroupAction();
        // An empty user id makes kind 23 send nothing.
        user.userId = "";
        new MainTask(user, 23).run();
        assertEquals(2, sent.size());
        user.userId = "42";
        // With an id set, kind 23 registers and kind 24 unregisters, both using a group name made
        // by prefixing the id.
        new MainTask(user, 23).run();
        new MainTask(user, 24).run();
        assertEquals("registerPushMessageGroup", sent.get(2).method);
        assertEquals("unregisterPushMessageGroup", sent.get(3).method);
        assertEquals("gleapuser-42", sent.get(3).arguments);

        engine.remove(plugin);
        // Removal clears the bridge held by the shared config, so the later custom action sends
        // nothing and the count stays at 4.
        assertNull(AppConfig.getInstance().jsBridge);
        new BridgeRunnable(6, CUSTOM, page).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, sent.size());
    }
}
