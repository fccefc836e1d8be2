package app.task;

import timeline.MediaTimeline;

/** Holds one queued period and the timeline it belongs to. */
public class PeriodHolder {
    public MediaTimeline timeline;
}
