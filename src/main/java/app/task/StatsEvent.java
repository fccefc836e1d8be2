/*
 * Wraps a decoder-stats snapshot with its event stamp so that invoking the event passes both to
 * the listener's onDecoderStats.
 */
package app.task;

import analytics.AnalyticsEvent;
import analytics.AnalyticsListener;
import analytics.EventStamp;

/** An analytics event handing decoder stats to each listener. */
public class StatsEvent implements AnalyticsEvent {
    public final EventStamp stamp;
    public final DecoderStats stats;

    public StatsEvent(EventStamp stamp, DecoderStats stats, int kind) {
        this.stamp = stamp;
        this.stats = stats;
    }

    @Override
    public void invoke(AnalyticsListener listener) {
        listener.onDecoderStats(stamp, stats);
    }
}
