package timeline;

/** A timeline's period, filled by MediaTimeline.getPeriod. */
public class TimelinePeriod {
    public Object uid;
    public long positionInWindowUs;
}
