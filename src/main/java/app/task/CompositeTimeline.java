package app.task;

import timeline.MediaTimeline;

/** A timeline made of child timelines, one per period holder, holding all their periods. */
public class CompositeTimeline extends MediaTimeline {
    public final MediaTimeline[] timelines;

    public CompositeTimeline(MediaTimeline... timelines) {
        this.timelines = timelines;
        for (MediaTimeline t : timelines) {
            periods.putAll(t.periods);
        }
    }
}
