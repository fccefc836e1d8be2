package drag;

import android.view.View;

// Settles a view toward (finalLeft, finalTop), covering half the remaining distance per step.
public class SwipeState {
    public final View view;
    public final int finalLeft;
    public final int finalTop;

    public SwipeState(View view, int finalLeft, int finalTop) {
        this.view = view;
        this.finalLeft = finalLeft;
        this.finalTop = finalTop;
    }

    // Moves one step; true while the view has not reached its final position.
    public boolean continueSettling() {
        view.offsetLeftAndRight(step(finalLeft - view.getLeft()));
        view.offsetTopAndBottom(step(finalTop - view.getTop()));
        return view.getLeft() != finalLeft || view.getTop() != finalTop;
    }

    private static int step(int distance) {
        return distance / 2 != 0 ? distance / 2 : distance;
    }
}
