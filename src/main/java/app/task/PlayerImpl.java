/*
 * Implements TaskState from its own fields: state returns the current PlaybackInfo, getStatus
 * returns status and isReady returns ready. updatePlaybackInfo stores the new snapshot before it
 * notifies listeners, so a listener that calls currentTimeline during the event already sees the
 * new timeline.
 */
package app.task;

import analytics.EventCollector;
import app.session.ListenerSet;
import common.TaskState;
import java.util.ArrayList;
import java.util.List;
import source.PeriodId;
import timeline.MediaTimeline;
import timeline.TimelinePeriod;

/** The player: playback info, pending updates, its period holders and listeners. */
public class PlayerImpl implements TaskState {
    // 1 idle, 2 buffering, 3 ready, 4 ended
    public int status = 1;
    public boolean ready;
    public int pendingCount;
    public int pendingSeekPosition;
    public boolean hasPendingSeek;
    public int pendingWindowIndex;
    public long pendingPositionMs;
    /**
     * Starts from an empty timeline, a PeriodId of (0, -1) and positions of 0, so state and
     * currentTimeline return non-null values before the first update.
     */
    public PlaybackInfo playbackInfo = new PlaybackInfo(new MediaTimeline(), new PeriodId(0, -1), 0, 0);
    public final List<Object> periodHolders = new ArrayList<>();
    public final TimelinePeriod period = new TimelinePeriod();
    public final ListenerSet listeners = new ListenerSet();
    /**
     * The collector receives this player while fields are still being initialized, before the
     * constructor finishes.
     */
    public final EventCollector analyticsCollector = new EventCollector(this);

    @Override
    public Object state() {
        return playbackInfo;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    public MediaTimeline currentTimeline() {
        return playbackInfo.timeline;
    }

    public void updatePlaybackInfo(PlaybackInfo info, int changeReason, boolean positionDiscontinuity,
            int discontinuityReason, long discontinuityPositionUs, int transitionReason, boolean seekProcessed) {
        playbackInfo = info;
        // Every listener gets the info event (flag 0) first; the discontinuity event (flag 11),
        // with its reason and position, follows only when positionDiscontinuity is true.
        listeners.sendEvent(0, l -> l.onPlaybackInfo(info));
        if (positionDiscontinuity) {
            listeners.sendEvent(11, l -> l.onPositionDiscontinuity(discontinuityReason, discontinuityPositionUs));
        }
    }
}
