package analytics;

import source.PeriodId;

/** When and for which period an analytics event happened. */
public class EventStamp {
    public final PeriodId periodId;
    public final long realtimeMs;

    public EventStamp(PeriodId periodId, long realtimeMs) {
        this.periodId = periodId;
        this.realtimeMs = realtimeMs;
    }
}
