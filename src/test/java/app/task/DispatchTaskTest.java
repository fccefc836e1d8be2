/*
 * Drives DispatchTask, which takes three objects and an int kind and does an unrelated job chosen
 * by the kind: period queue tracking, source event callbacks, fragment transition effects,
 * transport scheduling, draw listener cleanup, replay capture and persistence, and console log
 * reading. The shared seen list collects callback output in order for the assertions. A second
 * constructor, taking a callback and an event context, dispatches transport events.
 */
package app.task;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.SharedElementCallback;
import android.view.*;
import android.widget.FrameLayout;
import androidx.fragment.app.*;
import backend.BackendFactory;
import client.PostHogClient;
import collections.ListBuilder;
import events.SourceEventDispatcher;
import integration.*;
import io.sentry.*;
import io.sentry.android.replay.*;
import io.sentry.android.replay.util.PersistableLinkedList;
import io.sentry.android.replay.viewhierarchy.ViewHierarchyNode;
import io.sentry.cache.PersistingScopeObserver;
import java.util.*;
import java.util.logging.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import persistence.EventStore;
import replay.*;
import scheduling.*;
import source.*;
import transport.*;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    List<Object> seen = new ArrayList<>();

    void run(Object first, Object second, Object third, int kind) {
        new DispatchTask(first, second, third, kind).run();
    }

    @Test
    public void periodQueueAndLoadInfo() {
        var player = new PlayerImpl();
        PeriodId a = new PeriodId("a", -1), b = new PeriodId("b", -1);
        var t = TaskRunnableMediaTest.timeline("a", 0);
        t.periods.put("b", 10L);
        player.playbackInfo = new PlaybackInfo(t, b, 0, 0);
        var ids = new ListBuilder();
        ids.items.addAll(List.of(a, b, new PeriodId("gone", -1)));
        var tracker = player.analyticsCollector.queueTracker;
        // Kind 0 makes the id list the tracker's queue, with the first id as the playing period
        // and the given b as both reading and current. Only a and b get timeline entries, since
        // "gone" is not in the timeline.
        run(new PeriodQueue(player.analyticsCollector), ids, b, 0);
        assertEquals(List.of(ids.items, a, b, b, Set.of(a, b)),
                List.of(tracker.queue, tracker.playingPeriod, tracker.readingPeriod, tracker.currentPeriod, tracker.timelines.keySet()));
        SourceEventListener listener = (window, id, info) -> seen.add(window + " " + id.periodUid + " " + info);
        // Kind 1 calls the listener with the dispatcher's window index and period id, and null as
        // the third value.
        run(new SourceEventDispatcher(2, a), listener, null, 1);
        run(new SourceEventDispatcher(3, b), listener, null, 1);
        assertEquals(List.of("2 a null", "3 b null"), seen);
    }

    @Test
    public void fragmentTransitions() {
        var container = new FrameLayout(RuntimeEnvironment.getApplication()) {
            public void endViewTransition(View view) { seen.add(view); }
        };
        var op = new Operation();
        e_2 first = new e_2(new EffectInfo(op)), second = new e_2(new EffectInfo(op));
        // Kind 2 completes the effect on its operation and calls endViewTransition on the first
        // argument with the second, which adds container and then null to seen.
        run(container, container, first, 2);
        run(container, null, second, 2);
        assertEquals(List.of(first, second), op.completed);
        var info = new m_2();
        D0_2 in = new D0_2(fragment("in")), out = new D0_2(fragment("out"));
        // Kind 3 does nothing while info.o is false; once it is set, it asks the "in" and then the
        // "out" fragment for their enter transition callback.
        run(in, out, info, 3);
        info.o = true;
        run(in, out, info, 3);
        assertEquals(Arrays.asList(container, null, "in", "out"), seen);
    }

    Fragment fragment(String name) {
        return new Fragment() {
            public SharedElementCallback getEnterTransitionCallback() { seen.add(name); return null; }
        };
    }

    @Test
    public void transportScheduling() {
        // Captures the scheduler's log warnings into seen.
        Handler warnings = new StreamHandler() {
            public void publish(LogRecord r) { seen.add(r.getMessage()); }
        };
        TransportScheduler.LOGGER.addHandler(warnings);
        var registry = new BackendRegistry();
        registry.backends.put("cct", new BackendFactory("cct"));
        var scheduler = new TransportScheduler(registry, new EventStore());
        var ctx = new EventContext();
        ctx.fields.put("id", "1");
        List<Exception> outcomes = new ArrayList<>();
        // A registered backend stores the event with the context fields plus "backend" and reports
        // null. The kind-14 run with no callback stores a second event. An unregistered backend
        // logs a warning and passes an exception with the same message, and a scheduler built from
        // nulls passes a NullPointerException.
        new DispatchTask(scheduler, new TransportEvent("cct"), outcomes::add, ctx).run();
        run(scheduler, new TransportEvent("cct"), null, 14);
        new DispatchTask(scheduler, new TransportEvent("fcm"), outcomes::add, ctx).run();
        new DispatchTask(new TransportScheduler(null, null), new TransportEvent("cct"), outcomes::add, ctx).run();
        TransportScheduler.LOGGER.removeHandler(warnings);
        var stored = scheduler.executor.stored;
        assertEquals(Map.of("id", "1", "backend", "cct"), stored.get("cct").get(0).fields);
        assertEquals(Set.of("cct"), stored.keySet());
        assertEquals(2, stored.get("cct").size());
        assertEquals("Transport backend 'fcm' is not registered", seen.get(0));
        assertNull(outcomes.get(0));
        assertEquals(seen.get(0), outcomes.get(1).getMessage());
        assertTrue(outcomes.get(2) instanceof NullPointerException);
    }

    @Test
    public void drawAndReplayHopsAndConsole() {
        var activity = Robolectric.setupActivity(Activity.class);
        var decor = activity.getWindow().getDecorView();
        var observer = decor.getViewTreeObserver();
        ViewTreeObserver.OnDrawListener counted = () -> seen.add("draw");
        var cleaner = new ViewTreeCleaner(new CleanerOptions(new TagLogger("Replay")));
        observer.addOnDrawListener(counted);
        // Kind 15 is run first with a detached view and then with the decor view; across the two
        // dispatched draws, the counted listener fires once.
        run(new View(activity), new DrawListenerHolder(counted), cleaner, 15);
        observer.dispatchOnDraw();
        run(decor, new DrawListenerHolder(counted), cleaner, 15);
        observer.dispatchOnDraw();
        assertEquals(List.of("draw"), seen);
        var root = new FrameLayout(activity);
        root.layout(0, 0, 4, 3);
        var recorder = new ScreenshotRecorder();
        var visible = new ArrayList<View>();
        var node = new ViewHierarchyNode();
        var list = new PersistableLinkedList<ReplayRecording>();
        var cache = new ReplayCache();
        ReplayRecording r1 = new ReplayRecording(), r2 = new ReplayRecording();
        var scopes = new PersistingScopeObserver();
        var span = new SpanContext();
        // Kinds 9 to 13: the root laid out 4×3 gives a 4-pixel-wide bitmap. The root is the
        // collected visible view and the node's view, both recordings are persisted to the cache
        // in order, and the span is persisted under the null key.
        Object[][] runs = {{recorder, activity.getWindow(), root, 9}, {recorder, root, visible, 10}, {recorder, node, root, 11},
            {list, r1, cache, 12}, {list, r2, cache, 12}, {scopes, span, null, 13}};
        for (Object[] r : runs) run(r[0], r[1], r[2], (Integer) r[3]);
        assertEquals(List.of(4, root, root, List.of(r1, r2), span),
                List.of(recorder.bitmap.getWidth(), visible.get(0), node.view, cache.persisted, scopes.persisted.get(null)));
        var client = new PostHogClient();
        var reader = new ConsoleLogReader(new ReplayConfig(() -> 42L), client);
        // Prints a threadtime line, a blank line, a brief-format warning with a padded tag and
        // trailing spaces, an unparsable line, and two lines under tags the reader drops.
        var command = new ArrayList<>(List.of("sh", "-c", "printf '%s\\n' '03-14 12:00:01.234  100  200 I Boot: up' "
                + "'' 'W/Net(  42): slow  ' 'no log line' 'D PostHog: own' 'D StrictMode: policy'"));
        run(command, reader, client, 99);
        var got = client.events.stream().map(e -> e.plugin + " " + e.payload + " " + e.timestamp).toList();
        var at = new GregorianCalendar();
        at.set(at.get(Calendar.YEAR), 2, 14, 12, 0, 1);
        at.set(Calendar.MILLISECOND, 234);
        // Only two events come out. The info line is timestamped from its own month, day and time
        // in the current year (Calendar month 2 is March, matching "03"). The brief line has no
        // time, so it takes 42 from the config's clock.
        assertEquals(List.of("rrweb/console@1 {level=info, payload=[Boot: up]} " + at.getTimeInMillis(),
                "rrweb/console@1 {level=warn, payload=[Net: slow]} 42"), got);
        // With the client inactive, a second read adds no events.
        client.active = false;
        run(command, reader, client, 99);
        assertEquals(2, client.events.size());
    }
}
