package app.task;

import analytics.AnalyticsEvent;
import analytics.AnalyticsListener;

/** An analytics event that fires the listener callback its signal selects. */
public class PendingSignal implements AnalyticsEvent {
    public final int signal;

    public PendingSignal(int signal) {
        this.signal = signal;
    }

    @Override
    public void invoke(AnalyticsListener listener) {
        listener.onSignal(signal);
    }
}
