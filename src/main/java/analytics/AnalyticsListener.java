package analytics;

import app.task.DecoderStats;

/** Hears analytics events; override what is needed. */
public interface AnalyticsListener {
    default void onSignal(int signal) {}

    default void onDecoderStats(EventStamp stamp, DecoderStats stats) {}
}
