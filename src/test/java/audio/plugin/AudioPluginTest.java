/*
 * Drives AudioPlugin through a FlutterEngine and its BinaryMessenger. Method calls on the methods
 * channel are answered only after the main looper runs, and each player sends states on an event
 * channel named by the events prefix plus its id. MainTask's polling loop reschedules itself with
 * a delay chosen from the player's status and readiness, sends a state only when it changes, and
 * stops once the status ends the loop. Both tests advance that loop by idling the shared
 * main-looper shadow.
 */
package audio.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import app.task.PlaybackInfo;
import app.task.PlayerImpl;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AudioPluginTest {
    /**
     * Method channel name, and event channel prefix to which each player id is appended.
     */
    static final String METHODS = "com.ryanheise.just_audio.methods", EVENTS = "com.ryanheise.just_audio.events.";

    /**
     * Replies and polling ticks run on the main looper, so the tests idle it to make them happen.
     */
    final ShadowLooper main = shadowOf(Looper.getMainLooper());

    /**
     * Argument map carrying only the player id.
     */
    static Map<String, Object> id(String id) {
        return Collections.singletonMap("id", id);
    }

    @Test
    public void dartDrivesPlayersThroughTheEngine() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        AudioPlugin plugin = new AudioPlugin();
        engine.add(plugin);
        BinaryMessenger dart = engine.messenger;
        BinaryMessenger.Reply a = dart.invoke(METHODS, "init", id("a"));
        BinaryMessenger.Reply b = dart.invoke(METHODS, "init", id("b"));
        // Listens before idling so that player a's first state is caught.
        BinaryMessenger.Events eventsA = dart.listen(EVENTS + "a");
        PlayerImpl playerA = (PlayerImpl) plugin.handler.players.get("a").player;
        // Status 2 is a polling status, so the first tick sends a state and schedules another
        // tick.
        playerA.status = 2;
        assertFalse(a.done);
        main.idle();
        assertEquals(Collections.emptyMap(), a.value);
        assertEquals(Collections.emptyMap(), b.value);
        assertEquals(Collections.singletonList(playerA.playbackInfo), eventsA.received);
        // b's first state went out while nobody listened
        assertTrue(dart.listen(EVENTS + "b").received.isEmpty());

        // Disposing answers with an empty map, ends a's event stream and removes a from the
        // players.
        BinaryMessenger.Reply disposed = dart.invoke(METHODS, "disposePlayer", id("a"));
        main.idle();
        assertEquals(Collections.emptyMap(), disposed.value);
        assertTrue(eventsA.ended);
        assertEquals(Collections.singleton("b"), plugin.handler.players.keySet());
        main.idleFor(Duration.ofMillis(200));
        // After 200 ms nothing is queued, so no polling loop is still running for b.
        assertEquals(Duration.ZERO, main.getNextScheduledTaskTime());
        // Methods the handler does not know are answered as not implemented.
        assertTrue(dart.invoke(METHODS, "seek", id("b")).notImplemented);

        // A restart drops every player.
        engine.restart();
        assertTrue(plugin.handler.players.isEmpty());
        BinaryMessenger.Reply c = dart.invoke(METHODS, "init", id("c"));
        BinaryMessenger.Reply all = dart.invoke(METHODS, "disposeAllPlayers", null);
        main.idle();
        assertEquals(Collections.emptyMap(), c.value);
        assertEquals(Collections.emptyMap(), all.value);
        assertTrue(plugin.handler.players.isEmpty());

        // Removing the plugin clears its handler, after which even init is not implemented.
        engine.remove(plugin);
        assertNull(plugin.handler);
        assertTrue(dart.invoke(METHODS, "init", id("d")).notImplemented);
    }

    /**
     * Milliseconds from now until the next main-looper task, which is the delay the polling loop
     * chose.
     */
    long nextDelay() {
        return main.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void pollsByStatusAndSendsStateChanges() {
        BinaryMessenger dart = new BinaryMessenger();
        PlayerImpl player = new PlayerImpl();
        PlaybackHost host = new PlaybackHost(player, new Handler(Looper.getMainLooper()), new EventSinkWrapper(dart, "events"));
        BinaryMessenger.Events events = dart.listen("events");
        player.status = 2;
        // One tick sends the current state, records it as the last state and reschedules in 200 ms
        // while the status is 2.
        new MainTask(host, 0).run();
        assertSame(player.playbackInfo, host.lastState);
        assertEquals(1, events.received.size());
        assertEquals(200, nextDelay());
        player.status = 3;
        player.ready = true;
        main.idleFor(Duration.ofMillis(200));
        // Status 3 with a ready player polls every 500 ms; when the player is not ready the delay
        // grows to 1000 ms.
        assertEquals(500, nextDelay());
        player.ready = false;
        main.idleFor(Duration.ofMillis(500));
        assertEquals(1000, nextDelay());
        // The state has not changed, so no second event was sent.
        assertEquals(1, events.received.size());
        PlaybackInfo info = player.playbackInfo;
        // A new position makes the state differ, and status 4 stops the loop.
        player.playbackInfo = new PlaybackInfo(info.timeline, info.periodId, 5000, 0);
        player.status = 4;
        main.idleFor(Duration.ofMillis(1000));
        // the change is sent even on the tick that ends the loop
        assertSame(player.playbackInfo, events.received.get(1));
        // Nothing is rescheduled after the final tick.
        assertEquals(Duration.ZERO, main.getNextScheduledTaskTime());
    }
}
