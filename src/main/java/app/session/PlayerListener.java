package app.session;

import app.media.FrameSize;
import app.task.PlaybackInfo;

/** Hears player changes; override what is needed. */
public interface PlayerListener {
    default void onPlaybackInfo(PlaybackInfo info) {}

    default void onPositionDiscontinuity(int reason, long positionUs) {}

    default void onFrameSize(FrameSize size) {}
}
