/*
 * Keeps the player, a period queue tracker and the listeners. createEventStamp pairs a period with
 * the clock, and send calls invoke on each listener in turn.
 */
package analytics;

import android.os.SystemClock;
import app.task.PlayerImpl;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import source.PeriodId;

/** Collects player analytics: stamps events with a period and sends them to every listener. */
public class EventCollector {
    public final PlayerImpl player;
    public final PeriodQueueTracker queueTracker = new PeriodQueueTracker();
    /**
     * A copy-on-write list lets listeners be added or removed while send is iterating over them.
     */
    public final List<AnalyticsListener> listeners = new CopyOnWriteArrayList<>();

    public EventCollector(PlayerImpl player) {
        this.player = player;
    }

    public EventStamp createEventStamp(PeriodId periodId) {
        // elapsedRealtime counts from boot, including deep sleep, and doesn't move when the wall
        // clock is changed.
        return new EventStamp(periodId, SystemClock.elapsedRealtime());
    }

    public void send(EventStamp stamp, int eventId, AnalyticsEvent event) {
        for (AnalyticsListener l : listeners) {
            event.invoke(l);
        }
    }
}
