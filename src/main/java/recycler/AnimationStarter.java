/*
 * Starts one pending batch. Each entry's item view gets a ViewPropertyAnimator, is recorded in
 * animatingItems, and gets an AnimationListener that removes it again when the animation ends. The
 * batch is then dropped from its DefaultAnimator running list and emptied.
 */
package recycler;

import android.view.ViewPropertyAnimator;

import java.util.ArrayList;

/**
 * Starts one batch: kind 0 changes and 1 additions fade in, kind 2 moves slide back to place.
 */
public final class AnimationStarter implements Runnable {
    private final DefaultAnimator animator;
    private final ArrayList batch;
    private final int kind;

    public AnimationStarter(DefaultAnimator animator, ArrayList batch, int kind) {
        this.animator = animator;
        this.batch = batch;
        this.kind = kind;
    }

    @Override
    public void run() {
        for (Object entry : batch) {
            // Change and add entries wrap their holder, while move batches hold the ItemHolder
            // itself, so kind must match the batch contents or the cast fails.
            ItemHolder holder = kind == 0 ? ((ChangeInfo) entry).holder : kind == 1 ? ((AddInfo) entry).holder : (ItemHolder) entry;
            ViewPropertyAnimator a = holder.itemView.animate();
            if (kind == 2) {
                a.translationX(0f).translationY(0f).setDuration(animator.moveDuration);
            } else {
                // Fades use changeDelay (250 ms by default) for changes and addDelay (120 ms) for
                // additions.
                a.alpha(1f).setDuration(kind == 0 ? animator.changeDelay : animator.addDelay);
            }
            animator.animatingItems.add(holder);
            a.setListener(new AnimationListener(animator, holder, a, holder.itemView)).start();
        }
        (kind == 0 ? animator.changeAnimations : kind == 1 ? animator.addAnimations : animator.moveAnimations).remove(batch);
        // Empties the list that was passed in, so any other holder of that list sees no entries.
        batch.clear();
    }
}
