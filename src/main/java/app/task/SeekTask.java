package app.task;

/** A batched playback-info update: how many operations it acknowledges and its discontinuity. */
public class SeekTask {
    public final Object info;
    public final int acks;
    public final boolean hasDiscontinuity;
    public final int discontinuityReason;

    public SeekTask(Object info, int acks, boolean hasDiscontinuity, int discontinuityReason) {
        this.info = info;
        this.acks = acks;
        this.hasDiscontinuity = hasDiscontinuity;
        this.discontinuityReason = discontinuityReason;
    }
}
