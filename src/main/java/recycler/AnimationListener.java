package recycler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * When an item's animation ends: the item is no longer animating, and its view is made ready for
 * reuse (listener cleared, fully opaque).
 */
public final class AnimationListener extends AnimatorListenerAdapter {
    private final DefaultAnimator animator;
    private final ItemHolder holder;
    private final ViewPropertyAnimator animation;
    private final View view;

    public AnimationListener(DefaultAnimator animator, ItemHolder holder, ViewPropertyAnimator animation, View view) {
        this.animator = animator;
        this.holder = holder;
        this.animation = animation;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator a) {
        animation.setListener(null);
        view.setAlpha(1f);
        animator.animatingItems.remove(holder);
    }
}
