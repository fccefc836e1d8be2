package app.extractor;

/** A stream's timeline: its duration and whether it can be seeked. */
public class Timeline {
    public final long durationUs;
    public final boolean isSeekable;

    public Timeline(long durationUs, boolean isSeekable) {
        this.durationUs = durationUs;
        this.isSeekable = isSeekable;
    }
}
