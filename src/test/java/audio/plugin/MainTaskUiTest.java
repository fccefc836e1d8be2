/*
 * Runs MainTask kinds against UI objects and checks the result of each. Kind 1 fades a view out,
 * kind 2 runs pending RecyclerView item animations, kind 3 runs the staggered-grid gap check, kind
 * 27 drives auto-scroll frames, kinds 26, 28 and 29 invoke a target, and a throwing runnable shows
 * how failures are logged. The Choreographer is paused before each test, so animations only move
 * as the main looper is advanced in 10 ms steps.
 */
package audio.plugin;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.os.*;
import android.view.*;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import androidx.recyclerview.widget.*;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import recycler.*;
import scroll.SmoothScroller;
import state.StateController;
import tasks.TaskInvoker;

@RunWith(RobolectricTestRunner.class)
public class MainTaskUiTest {
    final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void pause() {
        ShadowChoreographer.setPaused(true); // frames only as the clock advances
    }

    /**
     * Steps the looper 10 ms at a time so that each step delivers a frame; times that are not
     * multiples of 10 round up.
     */
    static void idle(long ms) {
        for (long t = 0; t < ms; t += 10) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void fadeOut() {
        var view = new View(ctx);
        FadeAnimator shown = new FadeAnimator(view), fadingIn = new FadeAnimator(view);
        // Both animators share one view and start in state 1.
        shown.state = fadingIn.state = 1;
        shown.animator.start();
        idle(350);
        fadingIn.animator.start();
        idle(100);
        // After 450 ms, the animator started first has reached state 2.
        assertEquals(2, shown.state);
        new MainTask(shown, 1).run();
        new MainTask(fadingIn, 1).run();
        // Kind 1 sends both into state 3 with a 500 ms fade, whether they were fully shown or
        // still fading in.
        assertEquals(asList(3, 3, 500L), asList(shown.state, fadingIn.state, shown.animator.getDuration()));
        idle(250);
        new MainTask(shown, 1).run(); // again while fading out: not restarted
        idle(300);
        // State 0 at 550 ms after the first fade-out began proves it was not restarted at 250 ms,
        // which would have ended at 750 ms.
        assertEquals(0, shown.state);
    }

    @Test
    public void pendingItemAnimations() {
        // A set-up activity gives the RecyclerView a window, which the item animations need.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        var list = new RecyclerView(activity);
        activity.setContentView(list);
        var h = new ItemHolder[4];
        for (int i = 0; i < 4; i++) {
            list.addView((h[i] = new ItemHolder(new View(activity))).itemView);
        }
        var anim = new DefaultAnimator();
        // One holder in each pending list, with delays chosen so that each phase's start can be
        // timed.
        anim.removeDuration = 100;
        anim.changeDelay = 300;
        anim.addDelay = 200;
        anim.removals.add(h[0]);
        anim.changes.add(new ChangeInfo(h[1]));
        anim.additions.add(new AddInfo(h[2]));
        anim.moves.add(h[3]);
        // Installs the animator and raises the pending-animations flag that kind 2 consumes.
        list.R_3 = anim;
        list.s0 = true;
        new MainTask(list, 2).run();
        // Kind 2 clears the flag, takes the queued moves and starts the removal first.
        assertEquals(asList(false, true, h[0]), asList(list.s0, anim.moves.isEmpty(), anim.animatingItems.get(0)));
        assertEquals(2, anim.changeAnimations.size() + anim.addAnimations.size()); // wait for the removal
        idle(150); // removal faded; changes and additions started
        assertEquals(asList(h[1], h[2]), anim.animatingItems);
        idle(200);
        assertEquals(1, anim.moveAnimations.size()); // moves wait 100 + max(300, 200)
        idle(100);
        // 450 ms have now passed, beyond the 400 ms wait, and the move animation list is empty.
        assertTrue(anim.moveAnimations.isEmpty());
        list.R_3 = null; // no animator: only the flag is cleared
        list.s0 = true;
        new MainTask(list, 2).run();
        assertFalse(list.s0);
        var grid = new StaggeredGridLayoutManager(list, 3);
        grid.spanTops[1] = 40;
        new MainTask(grid, 3).run(); // gap check levels the spans
        // Every span top is zero afterwards, including the one raised to 40.
        assertArrayEquals(new int[3], grid.spanTops);
    }

    @Test
    public void invokeResetAndRunnable() {
        var got = new ArrayList<>();
        // Kind 26 calls invoke, kind 28 passes 0 to the controller and kind 29 runs the runnable.
        new MainTask((TaskInvoker) () -> got.add("invoked"), 26).run();
        new MainTask((StateController) got::add, 28).run();
        new MainTask((Runnable) () -> got.add("ran"), 29).run();
        // A runnable that throws does not escape run(): the failure is logged under the Executor
        // tag together with its throwable.
        new MainTask((Runnable) () -> { throw new IllegalStateException("boom"); }, 99).run();
        assertEquals(asList("invoked", 0, "ran"), got);
        var log = ShadowLog.getLogsForTag("Executor").get(0);
        assertEquals("Background execution failure.boom", log.msg + log.throwable.getMessage());
    }

    /**
     * ListView stub that records scroll amounts, frame posts and touch actions instead of acting
     * on them; it always reports that it can scroll.
     */
    static class RecordingList extends ListView {
        final List<Object> log = new ArrayList<>();
        RecordingList(Context c) { super(c); }
        public boolean canScrollList(int direction) { return true; }
        public void scrollListBy(int y) { log.add(y); }
        public void postOnAnimation(Runnable r) { log.add("post"); }
        public boolean onTouchEvent(MotionEvent e) { return log.add("touch " + e.getAction()); }
    }

    @Test
    public void autoScrollFrames() {
        var list = new RecordingList(ctx);
        var scroller = new SmoothScroller(list);
        scroller.animator.duration = 200;
        scroller.animator.speed = 2f;
        // One task reused as the per-frame callback.
        var frame = new MainTask(scroller, 27);
        frame.run(); // inactive: nothing
        scroller.active = scroller.startPending = scroller.stopPending = true;
        frame.run(); // start: gesture cancelled, nothing elapsed
        for (int i = 0; i < 4; i++) {
            if (i == 2) {
                // Setting the end time before the third timed frame makes that frame start
                // stopping.
                scroller.animator.endTime = AnimationUtils.currentAnimationTimeMillis();
            }
            // The last sleep is 101 ms so the final frame lands past the end time.
            SystemClock.sleep(i < 3 ? 100 : 101);
            frame.run(); // v 0.25, 0.5, 0.75 (stopping), then ended
        }
        assertFalse(scroller.active);
        // Action 3 is ACTION_CANCEL; the scroll amounts run 0, 150, 200, 150, each followed by a
        // post of the next frame, and the ended frame adds nothing.
        assertEquals(asList("touch 3", 0, "post", 150, "post", 200, "post", 150, "post"), list.log);
    }
}
