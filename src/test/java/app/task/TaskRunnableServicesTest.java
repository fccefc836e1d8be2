/*
 * Drives TaskRunnable with a numeric kind, a target and a payload, then checks the side effects
 * each kind has on queue entries, bitmap loaders, auth callbacks, Pusher listeners and the profile
 * installer. Most tests record callbacks into the shared seen list, so their assertions check both
 * which calls happened and in what order. The run helper executes each task at once on the test
 * thread. Only the profile test advances the main looper to release work that a task schedules for
 * later.
 */
package app.task;

import static org.junit.Assert.*;

import android.content.*;
import android.graphics.Bitmap;
import android.net.Uri;
import app.auth.*;
import app.auth.error.*;
import app.auth.register.RegisterTask;
import app.auth.signin.SignInTask;
import app.common.Tuple;
import app.loader.BitmapLoader;
import app.playlist.*;
import app.profile.InstallTask;
import app.queue.*;
import com.pusher.client.channel.*;
import com.pusher.client.channel.impl.InternalChannel;
import com.pusher.client.connection.*;
import com.pusher.client.connection.websocket.WebSocketConnection;
import java.io.*;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.zip.*;
import kotlin.jvm.internal.Ref;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableServicesTest {
    /**
     * Ordered record of callback arguments; JUnit makes a new test instance per method, so each
     * test starts with it empty.
     */
    List<Object> seen = new ArrayList<>();

    /**
     * Calls run() directly instead of posting the task, so its effects are visible to the very
     * next assertion.
     */
    static void run(int kind, Object target, Object payload) {
        new TaskRunnable(kind, target, payload).run();
    }
    /**
     * Robolectric application context, used for bitmap loaders and as the base of the fake APK
     * contexts.
     */
    Context app = RuntimeEnvironment.getApplication();

    @Test
    public void queueEntries() {
        // Each entry's runnable records its own name, so counting "u1" and "u2" in seen shows how
        // often each entry was dispatched.
        Entry e1 = new Entry(() -> seen.add("u1")), e2 = new Entry(() -> seen.add("u2"));
        // The link's callback records e1.link; the leading null in the assertion below shows this
        // callback ran while e1 still had no link set.
        run(4, e1, new Link("k", new Tuple(null, (LinkState) () -> false), () -> seen.add(e1.link)));
        // e1 is pending and e2 is already active, and both are reachable by key, so kind 5 can be
        // checked against both lists.
        EntryRegistry registry = new EntryRegistry();
        registry.pending.add(e1);
        registry.byKey.put("k", e1);
        registry.active.add(e2);
        e2.link = new Link("k2", new Tuple(null, (LinkState) () -> true), null);
        registry.byKey.put("k2", e2);
        // Kind 5 dispatches e1 from the registry; afterwards "u1" appears twice and "u2" once.
        run(5, registry, e1);
        assertEquals(Arrays.asList(null, "u1", "u1", "u2"), seen);
        run(5, registry, e2); // already active: dispatched twice
        // e1's key "k" has been dropped while e2's key, whose link state reports true, is kept.
        assertEquals(Set.of("k2"), registry.byKey.keySet());
        // Three "u2" entries: one from the first kind 5 run and two from this one.
        assertEquals(3, Collections.frequency(seen, "u2"));
    }

    @Test
    public void bitmapLoaders() throws Exception {
        PlaylistSource source = new PlaylistSource();
        BitmapLoader one = new BitmapLoader(app), two = new BitmapLoader(app);
        // Loaders are keyed by URL, so kind 7 can pick one by the playlist item's URL.
        source.tracker.bundles.putAll(Map.of("u1", one, "u2", two));
        // Kind 7 with an item for "u2" completes only the loader registered under "u2" and leaves
        // the other untouched.
        run(7, new PlaylistCallback(new Tuple(null, source)), new PlaylistItem("u2"));
        assertTrue(two.complete && !one.complete);
        // Writes a real 3×2 PNG so that loading from the file URI decodes actual pixels.
        File png = File.createTempFile("img", ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Kind 8 loads the file URI into loader one; afterwards the loader is complete, no longer
        // loading, and holds a bitmap 3 pixels wide.
        run(8, one, Uri.fromFile(png));
        assertTrue(one.complete && !one.loading && one.bitmap.getWidth() == 3);
    }

    @Test
    public void authOutcomes() {
        // Result callback that appends whatever value it receives.
        ResultCallback<Object, Object> result = seen::add;
        AuthCallback auth = new AuthCallback() {
            public void onResult(AuthResult r) { seen.add(r); }
            public void onError(AuthException e) { seen.add(e); }
        };
        // Sign-in and register tasks share one auth callback, so results and errors from both land
        // in seen in run order.
        SignInTask in = new SignInTask(auth);
        RegisterTask reg = new RegisterTask(auth);
        // The exception sits inside a Kotlin ObjectRef; the assertion shows that kinds 16, 20 and
        // 23 deliver the wrapped element rather than the ref.
        Ref.ObjectRef<Object> held = new Ref.ObjectRef<>();
        held.element = new AuthException("held");
        AuthResult ok = new AuthResult();
        AuthException no = new AuthRequestException("rejected");
        // Rows of kind, target and payload; kind 17 runs last because its output is checked on its
        // own.
        Object[][] runs = {{16, result, held}, {18, result, "raw"}, {19, in, ok}, {20, in, held}, {21, in, no},
            {22, reg, ok}, {23, reg, held}, {24, reg, no}, {25, reg, no}, {17, result, new IOException()}};
        for (Object[] r : runs) run((Integer) r[0], r[1], r[2]);
        // Kinds 19 and 22 pass the result through, and kinds 21, 24 and 25 pass the request
        // exception through unchanged.
        assertEquals(List.of(held.element, "raw", ok, held.element, no, ok, held.element, no, no), seen.subList(0, 9));
        // Kind 17 does not pass the IOException through; it delivers an AuthFailureException whose
        // message is null.
        assertNull(((AuthFailureException) seen.get(9)).getMessage());
    }

    @Test
    public void pusherCallbacks() {
        PusherEvent ev = new PusherEvent();
        SubscriptionEventListener channel = new SubscriptionEventListener() {
            public void onEvent(PusherEvent e) { seen.add(e); }
            public void onError(String message, Exception e) { seen.add(message); }
        };
        run(26, channel, ev);
        // Kind 27 gets a channel that exposes the listener and reports the exception's message,
        // "auth failed", to onError.
        run(27, (InternalChannel) () -> channel, new SecurityException("auth failed"));
        ConnectionStateChange change = new ConnectionStateChange();
        WebSocketConnection connection = new WebSocketConnection();
        // Two listeners are registered so that the connection-level error below can be seen
        // reaching each of them.
        for (int i = 0; i < 2; i++) connection.listeners.add(new ConnectionEventListener() {
            public void onConnectionStateChange(ConnectionStateChange c) { seen.add(c); }
            public void onError(String message, String code, Exception e) { seen.add(e); }
        });
        // Kind 28 hands the state change to the one listener it is given.
        run(28, connection.listeners.iterator().next(), change);
        Exception lost = new IOException("lost");
        // Kind -1 on the connection reports the exception to every registered listener, so "lost"
        // appears twice.
        run(-1, connection, lost);
        assertEquals(List.of(ev, "auth failed", change, lost, lost), seen);
    }

    @Test
    public void profileInstall() throws Exception {
        // Fake APK holding a five-byte baseline profile entry.
        Context context = apk(new byte[] {'p', 'r', 'o', 0, 1});
        // The install from kind 9 is scheduled for later: nothing is logged by 4999 ms, but the
        // first two messages are there after 6000 ms in total.
        run(9, "", context);
        ShadowLooper.idleMainLooper(4999, TimeUnit.MILLISECONDS);
        assertTrue(messages().isEmpty());
        ShadowLooper.idleMainLooper(1001, TimeUnit.MILLISECONDS);
        // A direct rerun finds the profile already in place and logs RESULT_ALREADY_INSTALLED.
        new InstallTask(context, 0).run();
        assertEquals(List.of("DIAGNOSTIC_PROFILE_IS_COMPRESSED", "RESULT_INSTALL_SUCCESS", "RESULT_ALREADY_INSTALLED"), messages());
        assertTrue(new File(context.getCodeCacheDir(), "primary.prof").exists());
        // An APK holding only a dex entry has no baseline profile, so the fourth log line reports
        // that none was found.
        new InstallTask(apk(null), 0).run();
        assertEquals("RESULT_BASELINE_PROFILE_NOT_FOUND", messages().get(3));
    }

    /**
     * Messages logged under the ProfileInstaller tag, in the order they were logged.
     */
    List<String> messages() {
        return ShadowLog.getLogsForTag("ProfileInstaller").stream().map(i -> i.msg).toList();
    }

    /**
     * Writes a temporary zip to act as the package file; with a null profile it writes a one-byte
     * classes.dex entry instead, so the archive has no baseline profile.
     */
    Context apk(byte[] profile) throws IOException {
        File file = File.createTempFile("app", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry(profile == null ? "classes.dex" : "assets/dexopt/baseline.prof"));
            zip.write(profile == null ? new byte[1] : profile);
        }
        // The wrapper's package code path points at the zip, which is where the installer reads
        // from.
        return new ContextWrapper(app) {
            public String getPackageCodePath() { return file.getPath(); }
        };
    }
}
