/*
 * Robolectric tests that run BridgeRunnable with different leading ids and arguments and check
 * each job's effect: swipe settling, text-field watcher removal, activity recreation hooks,
 * typeface and value delivery, future callbacks, message routing, a bounded task worker, loader
 * results, a websocket write thread and a connection sweep. Most tests record what callbacks
 * receive in got and compare it with an expected list.
 */
package app.bridge;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.*;
import android.graphics.Typeface;
import android.view.View;
import android.widget.*;
import app.task.TaskRunnable;
import androidx.core.app.*;
import com.google.android.material.behavior.SwipeDismissBehavior;
import coroutines.*;
import dispatch.TaskQueue;
import drag.SwipeState;
import executor.ExecutorQueue;
import feedback.ui.ResponseCache;
import fonts.FontLoader;
import functions.ValueConsumer;
import java.io.*;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.*;
import loader.*;
import messages.HttpMessage;
import org.java_websocket.client.b_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import textfield.*;
import websocket.*;

@RunWith(RobolectricTestRunner.class)
public class BridgeRunnableJobsTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared record of what the callbacks received; JUnit makes a new instance for each test, so
     * it starts empty every time.
     */
    final List<Object> got = new ArrayList<>();

    @Test
    public void swipeSettle() {
        var activity = Robolectric.buildActivity(Activity.class).setup().get();
        var card = new View(activity);
        activity.setContentView(card);
        ShadowLooper.idleMainLooper();
        var behavior = new SwipeDismissBehavior();
        new BridgeRunnable(behavior, card, true).run(); // no drag helper: nothing to do
        behavior.a = new SwipeState(card, 40, 0);
        new BridgeRunnable(behavior, card, true).run();
        // The first run moves the card to 20, halfway to the target left of 40; the rest happens
        // only after the looper runs the work that was posted.
        assertEquals(20, card.getLeft());
        ShadowLooper.idleMainLooper();
        assertEquals(40, card.getLeft());
    }

    @Test
    public void textFieldWatchers() {
        var field = new EditText(app);
        var drop = new AutoCompleteTextView(app);
        var clear = new FieldWatcherHolder();
        var dropdown = new DropdownController();
        var phone = new PhoneFieldHolder();
        field.addTextChangedListener(clear.textWatcher);
        field.addTextChangedListener(phone.textWatcher);
        drop.addTextChangedListener(dropdown.textWatcher);
        dropdown.popupShowing = dropdown.endIconChecked = true;
        new BridgeRunnable(11, drop, dropdown.textWatcher).run(); // popup is closed
        assertFalse(dropdown.popupShowing || dropdown.endIconChecked);
        field.setText("a");
        new BridgeRunnable(10, field, new ListenerHolder(clear)).run();
        new BridgeRunnable(12, drop, new ListenerHolder(dropdown)).run();
        new BridgeRunnable(13, field, new ListenerHolder(phone)).run();
        new BridgeRunnable(13, field, new ListenerHolder(phone)).run(); // again: harmless
        field.setText("");
        drop.setText("b");
        // The later setText calls reach none of the detached watchers: the clear icon stays shown,
        // the phone watcher keeps "a", and the dropdown watcher never saw any text.
        assertEquals(asList(true, "a", null), asList(clear.clearIconVisible, phone.textWatcher.lastText, dropdown.textWatcher.lastText));
    }

    /**
     * Reflection target that takes a reason; it records the token together with that reason.
     */
    public void stop(Object token, Boolean save, String reason) {
        got.add(token + " " + reason);
    }

    /**
     * Reflection target without a reason; it records the token and then throws, so the logged
     * failure path is exercised.
     */
    public void stop(Object token, Boolean save) {
        got.add(token);
        throw new RuntimeException("Unable to stop activity");
    }

    @Test
    public void activityRecreation() throws Exception {
        var controller = Robolectric.buildActivity(Activity.class);
        c_2 dropped = new c_2(controller.get()), kept = new c_2(controller.get());
        app.registerActivityLifecycleCallbacks(dropped);
        app.registerActivityLifecycleCallbacks(kept);
        new BridgeRunnable(14, kept, "token").run();
        new BridgeRunnable(15, app, dropped).run();
        controller.setup();
        // The run given the token left it in kept and let kept observe the start, while the run
        // given the application left dropped without one.
        assertEquals(asList("token", true, false), asList(kept.a, kept.started, dropped.started));
        d_2.d = getClass().getMethod("stop", Object.class, Boolean.class, String.class);
        // With the three-argument method set, the run passes the token and the reason "AppCompat
        // recreation".
        new BridgeRunnable(16, this, "t1").run();
        d_2.d = null;
        d_2.e = getClass().getMethod("stop", Object.class, Boolean.class);
        new BridgeRunnable(16, this, "t2").run(); // wrapped by invoke: logged
        new BridgeRunnable(16, "not a receiver", "t3").run(); // IllegalArgumentException: silent
        assertEquals(asList("t1 AppCompat recreation", "t2"), got);
        // Only the exception thrown for t2 is logged; the mismatched receiver in the third run
        // adds nothing to got or to the log.
        assertEquals(1, ShadowLog.getLogsForTag("ActivityRecreator").size());
    }

    @Test
    public void typefaceAndValueDelivery() {
        var cache = new ResponseCache(20, false);
        // got::add, cast to FontLoader, records each typeface delivered.
        cache.value = (FontLoader) got::add;
        new BridgeRunnable(8, cache, Typeface.DEFAULT_BOLD).run();
        cache.value = null; // loader gone: typeface dropped
        new BridgeRunnable(8, cache, Typeface.MONOSPACE).run();
        new BridgeRunnable(9, (ValueConsumer) got::add, "v").run();
        // TaskRunnable, with its own id, delivers a typeface straight to a loader.
        new TaskRunnable(6, (FontLoader) got::add, Typeface.SERIF).run();
        assertEquals(asList(Typeface.DEFAULT_BOLD, "v", Typeface.SERIF), got);
    }

    /**
     * A FutureTask that runs each listener right away on the executor it is given.
     */
    static class Done extends FutureTask implements ListenableFuture {
        Done(Callable c) { super(c); }
        public void addListener(Runnable r, Executor e) { e.execute(r); }
    }

    @Test
    public void futureCallback() {
        var cb = new ResultCallback() {
            public void onSuccess(Object r) { got.add(r); }
            public void onFailure(Throwable t) { got.add(t.getClass()); }
            public String toString() { return "cb"; }
        };
        Done ok = new Done(() -> "v"), bad = new Done(() -> { throw new IOException(); });
        ok.run();
        bad.run();
        for (Done f : new Done[] {ok, bad, new Done(() -> "not done")}) {
            new BridgeRunnable(0, f, cb).run();
        }
        // The failed future reports the IOException itself rather than an ExecutionException
        // wrapper, and the unfinished future yields IllegalStateException.
        assertEquals(asList("v", IOException.class, IllegalStateException.class), got);
        // The text follows the Name{value} form, with the callback's toString as the only value.
        assertEquals("BridgeRunnable{cb}", new BridgeRunnable(0, ok, cb).toString());
    }

    @Test
    public void messageRouting() {
        var router = new MessageRouter() {
            public void route(ConnectionMessage m) { got.add("connection"); }
            public void route(HttpMessage m) { got.add("http"); }
        };
        new BridgeRunnable(17, new ConnectionMessage() {}, router).run();
        // The two routing ids take the message and the router in opposite argument orders.
        new BridgeRunnable(18, router, new HttpMessage() {}).run();
        assertEquals(asList("connection", "http"), got);
    }

    @Test
    public void boundedWorker() {
        List<Runnable> posted = new ArrayList<>();
        int[] ran = {0};
        Runnable[] tasks = new Runnable[20];
        Arrays.fill(tasks, (Runnable) () -> ran[0]++);
        tasks[4] = () -> { ran[0]++; throw new IllegalStateException("task 5"); };
        var queue = new TaskQueue(new ExecutorQueue(posted::add), Arrays.copyOfRange(tasks, 1, 20));
        new BridgeRunnable(20, tasks[0], queue).run();
        // The 16 is tasks[0] plus fifteen queued tasks; the throwing task still counted and did
        // not stop the run, and the worker posted itself again for the rest.
        assertEquals(16, ran[0]);
        posted.get(0).run();
        // The reposted worker ran the last four queued tasks.
        assertEquals(20, ran[0]);
        assertEquals(1, posted.size()); // empty queue: worker ends
        assertEquals("task 5", ShadowLog.getLogsForTag("TaskQueue").get(0).throwable.getMessage());
    }

    @Test
    public void loaderResult() {
        var loader = new AsyncLoader() {
            protected void deliverResult(Object d) { got.add("result " + d); }
            protected void onCanceled(Object d) { got.add("cancelled " + d); }
        };
        LoaderTask stale = new LoaderTask(loader), current = new LoaderTask(loader);
        new BridgeRunnable(21, "a", stale).run(); // superseded
        new BridgeRunnable(21, "b", current).run();
        var cancelled = new LoaderTask(loader);
        cancelled.cancelled.set(true);
        new BridgeRunnable(21, "c", cancelled).run();
        // current was made after stale, and stale's result counts as cancelled, as does that of
        // the task whose cancelled flag is set; only current's result reaches deliverResult.
        assertEquals(asList("cancelled a", "result b", "cancelled c"), got);
        assertEquals(9, stale.status + current.status + cancelled.status);
    }

    @Test
    public void websocketWriteThread() throws Exception {
        var client = new b_2() {
            public void onError(Exception ex) { got.add(ex.getMessage()); }
        };
        var sent = new StringBuilder();
        client.ostream = new OutputStream() {
            public void write(int b) throws IOException {
                // The "!" lands at index 3 of "abc!", so the write that appends it throws.
                if (sent.append((char) b).indexOf("!") > 0) {
                    throw new IOException("broken pipe");
                }
            }
        };
        client.socket = new Socket();
        client.engine.b = new LinkedBlockingQueue<ByteBuffer>() {
            public ByteBuffer take() throws InterruptedException {
                // At the second take two frames remain; interrupting first makes
                // LinkedBlockingQueue.take throw InterruptedException, which stands for a stop.
                if (size() == 2) {
                    Thread.currentThread().interrupt(); // stopped, two frames queued
                }
                return super.take();
            }
        };
        for (String s : new String[] {"a", "bc", "!"}) {
            client.engine.b.add(ByteBuffer.wrap(s.getBytes()));
        }
        Thread t = client.writeThread = new Thread(new BridgeRunnable(19, client, client));
        t.start();
        t.join(5000);
        // All three frames were written even though the loop was interrupted after the first, so
        // the frames still queued are flushed on stop.
        assertEquals("abc!", sent.toString());
        assertEquals(asList("broken pipe"), got);
        assertEquals("WebSocketWriteThread-" + t.getId(), t.getName());
        assertTrue(client.socket.isClosed());
        // After the write error the socket is closed and the thread field is reset to null.
        assertNull(client.writeThread);
    }

    @Test
    public void connectionLostSweep() {
        // One second in nanoseconds.
        long timeout = 1_000_000_000L;
        var pings = new ByteArrayOutputStream();
        ConnectionEntry alive = new ConnectionEntry(pings), lost = new ConnectionEntry(pings);
        alive.lastPong = System.nanoTime() - timeout;
        // alive last answered one timeout ago, and lost answered two timeouts ago.
        lost.lastPong = alive.lastPong - timeout;
        var pool = new ConnectionPool(timeout, alive, lost);
        var sweep = new BridgeRunnable(pool);
        sweep.run();
        sweep.run();
        assertEquals(asList(alive), pool.getConnections());
        // Each ping frame is two bytes, so four bytes means two pings over the two sweeps.
        assertEquals(4, pings.size()); // a ping per sweep
    }
}
