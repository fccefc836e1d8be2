package scroll;

import android.view.View;
import android.widget.AbsListView;

/**
 * Auto-scrolls a list at animator.speed px/ms (the sign is the direction) while active.
 */
public final class SmoothScroller {
    public final View view;
    public final AbsListView recycler;
    public final ScrollRamp animator = new ScrollRamp();
    public boolean active;
    public boolean startPending;
    public boolean stopPending;

    public SmoothScroller(AbsListView list) {
        view = list;
        recycler = list;
    }

    /**
     * Whether there is a direction to scroll and the list can still go that way.
     */
    public boolean shouldAnimate() {
        return animator.speed != 0 && recycler.canScrollList(animator.speed > 0 ? 1 : -1);
    }
}
