package recycler;

/**
 * Animates the items of a list as they are removed, changed, added or moved. Durations in ms.
 */
public abstract class ItemAnimator {
    public long removeDuration = 120;
    public long changeDelay = 250;
    public long addDelay = 120;
    public long moveDuration = 250;
}
