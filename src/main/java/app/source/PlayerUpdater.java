package app.source;

import app.extractor.Timeline;

/** A media source's view of its stream timeline, reported to its callback once prepared. */
public class PlayerUpdater {
    public Object streamHeaders;
    public Timeline timeline;
    public long durationUs;
    public boolean lengthKnown;
    public boolean isLive;
    public int dataType;
    public boolean prepared;
    public final SourceCallback callback;

    public PlayerUpdater(SourceCallback callback) {
        this.callback = callback;
    }

    public void finishPrepare() {
        prepared = true;
        callback.onPrepared(this);
    }
}
