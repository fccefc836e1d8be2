/*
 * Every field is final, so a change means building a new instance. PlayerImpl.updatePlaybackInfo
 * replaces the whole snapshot this way, and each listener keeps the instance it was given.
 */
package app.task;

import source.PeriodId;
import timeline.MediaTimeline;

/** A snapshot of what the player plays: timeline, period and positions. */
public class PlaybackInfo {
    public final MediaTimeline timeline;
    public final PeriodId periodId;
    public final long requestedPositionUs;
    public final long discontinuityPositionUs;

    public PlaybackInfo(MediaTimeline timeline, PeriodId periodId, long requestedPositionUs, long discontinuityPositionUs) {
        this.timeline = timeline;
        this.periodId = periodId;
        this.requestedPositionUs = requestedPositionUs;
        this.discontinuityPositionUs = discontinuityPositionUs;
    }
}
