/*
 * Runs TaskRunnable, which takes a kind, a target and a payload, against player and source test
 * objects: seek batching, message delivery with failure, analytics session events, timeline
 * updates and posting a service to a handler. The shared seen list records listener output in
 * order. The static timeline helper, which builds a single-period timeline, is also used by
 * DispatchTaskTest.
 */
package app.task;

import static org.junit.Assert.*;

import analytics.*;
import android.os.*;
import app.common.Tuple;
import app.extractor.*;
import app.media.FrameSize;
import app.session.*;
import app.source.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;
import source.PeriodId;
import timeline.MediaTimeline;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableMediaTest {
    List<Object> seen = new ArrayList<>();

    static void run(int kind, Object target, Object payload) {
        new TaskRunnable(kind, target, payload).run();
    }

    static MediaTimeline timeline(String uid, long offsetUs) {
        MediaTimeline t = new MediaTimeline();
        // Maps the period uid to its offset in microseconds.
        t.periods.put(uid, offsetUs);
        return t;
    }

    @Test
    public void seekBatches() {
        PlayerImpl p = new PlayerImpl();
        p.listeners.all.add(new PlayerListener() {
            public void onPlaybackInfo(PlaybackInfo info) { seen.add(info); }
            public void onPositionDiscontinuity(int reason, long us) { seen.add(reason + "@" + us); }
        });
        // Two acknowledgements are pending: the first seek only counts down and notifies nothing,
        // and the second completes the batch.
        p.pendingCount = 2;
        p.periodHolders.addAll(List.of(new PeriodHolder(), new PeriodHolder()));
        MediaTimeline a = timeline("a", 0), b = timeline("b", 500_000);
        PlaybackInfo info = new PlaybackInfo(new CompositeTimeline(a, b), new PeriodId("b", -1), 2_000_000, 0);
        run(0, p, new SeekTask(info, 1, true, 3));
        assertTrue(seen.isEmpty());
        run(0, p, new SeekTask(info, 1, false, 0));
        assertSame(b, ((PeriodHolder) p.periodHolders.get(1)).timeline);
        // Completion publishes the info and a discontinuity at 2000000 + 500000 = 2500000 µs,
        // adding period b's offset. The reason 3 is the one given by the first task, although the
        // second passes 0.
        assertEquals(List.of(info, "3@2500000"), seen);
        // With a third holder against the two-part timeline and one pending acknowledgement,
        // completing the batch throws IllegalStateException.
        p.periodHolders.add(new PeriodHolder());
        p.pendingCount = 1;
        assertThrows(IllegalStateException.class, () -> run(0, p, new SeekTask(info, 1, false, 0)));
        p.pendingWindowIndex = 4;
        p.pendingPositionMs = 9;
        // An empty timeline resets the pending window index to -1 and the pending position to 0.
        run(0, p, new SeekTask(new PlaybackInfo(new MediaTimeline(), new PeriodId("b", -1), 0, 0), 0, false, 0));
        assertEquals(-1, p.pendingWindowIndex);
        assertEquals(0, p.pendingPositionMs);
    }

    @Test
    public void messageDelivery() {
        MessageSink sink = (type, content) -> {
            if (content == null) throw new PlaybackError("no content");
            seen.add(type + ":" + content);
        };
        MessageDelivery one = new MessageDelivery(sink, 1, "volume"), bad = new MessageDelivery(sink, 3, null);
        run(1, "", one);
        run(1, "", new MessageDelivery(sink, 2, "speed"));
        assertEquals(List.of("1:volume", "2:speed"), seen);
        // The failing delivery is rethrown as a RuntimeException caused by PlaybackError. Both
        // messages are marked processed, and one entry is logged under the player's internal tag.
        RuntimeException e = assertThrows(RuntimeException.class, () -> run(1, "", bad));
        assertTrue(e.getCause() instanceof PlaybackError && one.processed && bad.processed);
        assertEquals(1, ShadowLog.getLogsForTag("ExoPlayerImplInternal").size());
    }

    @Test
    public void sessionEvents() {
        PlayerImpl p = new PlayerImpl();
        SessionHost host = new SessionHost(new Controller(p));
        PeriodId current = new PeriodId("p", -1);
        p.analyticsCollector.queueTracker.currentPeriod = current;
        // Each listener type is registered twice, so every notification appears twice in seen.
        for (int i = 0; i < 2; i++) {
            p.analyticsCollector.listeners.add(new AnalyticsListener() {
                public void onSignal(int signal) { seen.add(signal); }
                public void onDecoderStats(EventStamp stamp, DecoderStats stats) { seen.add(stamp.periodId); seen.add(stats); }
            });
            p.listeners.all.add(new PlayerListener() {
                public void onFrameSize(FrameSize size) { seen.add(size); }
            });
        }
        DecoderStats stats = new DecoderStats();
        FrameSize size = new FrameSize();
        run(2, host, stats);
        run(15, host, stats);
        run(14, host, size);
        // Kind 2 emits signal 25, kind 15 emits decoder stats stamped with the current period, and
        // kind 14 emits the frame size, each twice.
        assertEquals(List.of(25, 25, current, stats, current, stats, size, size), seen);
    }

    @Test
    public void timelineUpdate() {
        PlayerUpdater source = new PlayerUpdater(new SourceCallback() {
            public void update(boolean seekable, boolean live, long us) { seen.add(seekable + " " + live + " " + us); }
            public void onPrepared(PlayerUpdater s) { seen.add("prepared"); }
        });
        Timeline known = new Timeline(5_000_000, true);
        // Kind 13 keeps a known timeline as is and sets data type 1.
        run(13, source, known);
        assertSame(known, source.timeline);
        assertEquals(1, source.dataType);
        source.streamHeaders = "icy";
        // With stream headers set, the timeline is replaced by a FixedTimeline and the data type
        // becomes 7. The callback records "prepared" and then an update with this duration.
        run(13, source, new Timeline(Long.MIN_VALUE + 1, true));
        assertTrue(source.timeline instanceof FixedTimeline);
        assertEquals(7, source.dataType);
        assertEquals(List.of("prepared", "true true " + (Long.MIN_VALUE + 1)), seen);
    }

    @Test
    public void servicePost() {
        PlayerState state = new PlayerState();
        Tuple target = new Tuple(null, new Dispatch(state));
        Service one = new Service(), two = new Service();
        run(3, target, one); // no handler yet: dropped
        state.handler = new Handler(Looper.getMainLooper());
        // Once a handler exists the service is posted to it, but it is applied only after the main
        // looper idles.
        run(3, target, two);
        assertNull(state.service);
        ShadowLooper.idleMainLooper();
        assertSame(two, state.service);
    }
}
