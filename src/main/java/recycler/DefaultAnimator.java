package recycler;

import java.util.ArrayList;

/**
 * Keeps the pending animations until they are started in batches, the running batches and the
 * items being animated.
 */
public class DefaultAnimator extends ItemAnimator {
    public final ArrayList removals = new ArrayList();
    public final ArrayList changes = new ArrayList();
    public final ArrayList additions = new ArrayList();
    public final ArrayList moves = new ArrayList();
    public final ArrayList changeAnimations = new ArrayList();
    public final ArrayList addAnimations = new ArrayList();
    public final ArrayList moveAnimations = new ArrayList();
    public final ArrayList animatingItems = new ArrayList();
}
