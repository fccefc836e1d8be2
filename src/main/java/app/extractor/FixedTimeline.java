package app.extractor;

/** An unseekable timeline of a fixed duration. */
public class FixedTimeline extends Timeline {
    public FixedTimeline(long durationUs) {
        super(durationUs, false);
    }
}
