package app.task;

import analytics.EventCollector;

/** Owner of the queue of media periods, reporting it to the event collector. */
public class PeriodQueue {
    public final EventCollector eventCollector;

    public PeriodQueue(EventCollector eventCollector) {
        this.eventCollector = eventCollector;
    }
}
