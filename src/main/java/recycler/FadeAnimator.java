package recycler;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Shows and hides a view by fading its alpha. state: 0 hidden, 1 fading in, 2 shown, 3 fading out.
 */
public final class FadeAnimator {
    public int state;
    public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    public FadeAnimator(View view) {
        animator.addUpdateListener(a -> view.setAlpha((Float) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                state = state == 3 ? 0 : 2;
            }
        });
    }
}
