package audio.plugin;

import android.os.Handler;

import common.TaskState;

/**
 * One player as the polling task sees it: the player (null once released), the state last sent to
 * Dart, the main-thread handler the task re-posts on, and the player's event sink.
 */
public final class PlaybackHost {
    public TaskState player;
    public Object lastState;
    public final Handler handler;
    public final EventSinkWrapper sink;

    public PlaybackHost(TaskState player, Handler handler, EventSinkWrapper sink) {
        this.player = player;
        this.handler = handler;
        this.sink = sink;
    }

    public void reset() {
        lastState = player.state();
        sink.success(lastState);
    }
}
