package recycler;

/**
 * An added item, faded in from transparent.
 */
public final class AddInfo {
    public final ItemHolder holder;

    public AddInfo(ItemHolder holder) {
        this.holder = holder;
    }
}
