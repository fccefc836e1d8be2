/*
 * Plays Dart against two Android plug-ins in an in-memory Flutter engine. Both plug-ins attach to
 * one messenger, and the test calls init for player1 on the audio method channel and listens on
 * that player's event channel. It then disposes every player and prints the replies and the
 * playback events collected.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.task.PlaybackInfo;
import audio.plugin.AudioPlugin;
import channel.BridgePlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Flutter host's part: the engine registers both plug-ins, then Dart calls the player. */
@RunWith(RobolectricTestRunner.class)
public class FlutterHostExample {
    @Test
    public void run() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        engine.add(new AudioPlugin());
        engine.add(new BridgePlugin());
        BinaryMessenger dart = engine.messenger;
        String methods = "com.ryanheise.just_audio.methods";
        BinaryMessenger.Reply init = dart.invoke(methods, "init", Map.of("id", "player1"));
        // Must follow init, because listen looks the event channel up by name and calls its
        // handler, which has to be registered already.
        BinaryMessenger.Events events = dart.listen("com.ryanheise.just_audio.events.player1");
        // Runs replies or events the plug-in posted to the main looper; until then a reply may
        // still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("init -> " + init.value);
        BinaryMessenger.Reply dispose = dart.invoke(methods, "disposeAllPlayers", Map.of());
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("disposeAllPlayers -> " + dispose.value);
        for (Object event : events.received) {
            PlaybackInfo info = (PlaybackInfo) event;
            System.out.println("player1 event: period " + info.periodId.periodUid + ", position " + info.requestedPositionUs + " us");
        }
        System.out.println("player1 events ended: " + events.ended);
    }
}
