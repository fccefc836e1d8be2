package analytics;

/** One analytics event, invoked on each listener. */
public interface AnalyticsEvent {
    void invoke(AnalyticsListener listener);
}
