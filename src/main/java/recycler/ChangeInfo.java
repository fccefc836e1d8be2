package recycler;

/**
 * A changed item, faded in to its new content.
 */
public final class ChangeInfo {
    public final ItemHolder holder;

    public ChangeInfo(ItemHolder holder) {
        this.holder = holder;
    }
}
