package app.task;

import app.media.FrameSize;
import app.session.PlayerEvent;
import app.session.PlayerListener;

/** A player event passing each listener the new video frame size. */
public class FrameSizeEvent implements PlayerEvent {
    public final FrameSize size;

    public FrameSizeEvent(FrameSize size) {
        this.size = size;
    }

    @Override
    public void invoke(PlayerListener listener) {
        listener.onFrameSize(size);
    }
}
