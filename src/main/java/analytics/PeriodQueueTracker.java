/*
 * Tracks the queued media periods, the playing, reading and current period ids, and which timeline
 * each id belongs to. findCurrentPeriod matches the player's period against the queue.
 * updateTimelines rebuilds the id-to-timeline map from the queue and the three ids.
 */
package analytics;

import app.task.PlayerImpl;
import collections.FrozenList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import source.PeriodId;
import timeline.MediaTimeline;
import timeline.TimelinePeriod;

/** Tracks the queued media periods and which of them plays, reads and is current. */
public class PeriodQueueTracker {
    /**
     * Starts empty, so before any update findCurrentPeriod can only return the playing period.
     */
    public FrozenList queue = FrozenList.copyOf(Collections.emptyList());
    public PeriodId playingPeriod;
    public PeriodId readingPeriod;
    public PeriodId currentPeriod;
    /**
     * A scratch period that callers pass to findCurrentPeriod to be filled.
     */
    public final TimelinePeriod period = new TimelinePeriod();
    public final Map<PeriodId, MediaTimeline> timelines = new HashMap<>();

    /** The queued period the player is in (or the playing one if the queue is empty), else null. */
    public static PeriodId findCurrentPeriod(PlayerImpl player, FrozenList queue, PeriodId playing, TimelinePeriod period) {
        PeriodId current = player.playbackInfo.periodId;
        MediaTimeline timeline = player.currentTimeline();
        // A period that is no longer in the player's timeline has no current period.
        if (!timeline.periods.containsKey(current.periodUid)) {
            return null;
        }
        // Fills the caller's period object as a side effect, even when null is returned below.
        timeline.getPeriod(current.periodUid, period);
        for (Object id : queue) {
            if (current.equals(id)) {
                return (PeriodId) id;
            }
        }
        // For example, with an empty queue and the player on the playing id, that id is returned;
        // with a queue that lacks it, null is returned.
        return queue.isEmpty() && current.equals(playing) ? playing : null;
    }

    public void updateTimelines(MediaTimeline timeline) {
        // Cleared first so that ids dropped from the queue or missing from the new timeline don't
        // keep stale entries.
        timelines.clear();
        for (Object id : queue) {
            add((PeriodId) id, timeline);
        }
        add(playingPeriod, timeline);
        add(readingPeriod, timeline);
        add(currentPeriod, timeline);
    }

    private void add(PeriodId id, MediaTimeline timeline) {
        // Null ids and ids whose uid the timeline lacks are skipped; the same id added twice just
        // keeps one entry.
        if (id != null && timeline.periods.containsKey(id.periodUid)) {
            timelines.put(id, timeline);
        }
    }
}
