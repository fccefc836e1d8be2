package audio.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.task.PlayerImpl;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves the player methods: init creates a player and starts its polling, disposePlayer and
 * disposeAllPlayers release players. Every answered call replies an empty map on the main thread.
 */
public final class AudioHandler implements MethodChannel.MethodCallHandler {
    public final Map<String, PlaybackHost> players = new HashMap<>();
    private final BinaryMessenger messenger;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AudioHandler(Context context, BinaryMessenger messenger) {
        this.messenger = messenger;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String id = call.argument("id");
        switch (call.method) {
            case "init": {
                PlaybackHost host = new PlaybackHost(new PlayerImpl(), handler,
                        new EventSinkWrapper(messenger, "com.ryanheise.just_audio.events." + id));
                players.put(id, host);
                handler.post(new MainTask(host, 0));
                break;
            }
            case "disposePlayer":
                release(players.remove(id));
                break;
            case "disposeAllPlayers":
                dispose();
                break;
            default:
                result.notImplemented();
                return;
        }
        handler.post(new EmptyMapReply(result, 0));
    }

    /** Releases every player; the handler keeps serving calls. */
    public void dispose() {
        for (PlaybackHost host : players.values()) release(host);
        players.clear();
    }

    // A released host has no player, which ends its polling at the next tick.
    private static void release(PlaybackHost host) {
        if (host == null) return;
        host.player = null;
        host.sink.endOfStream();
    }
}
