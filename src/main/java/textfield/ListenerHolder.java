package textfield;

/**
 * A listener that remembers the field delegate that made it.
 */
public final class ListenerHolder {
    public final Object owner;

    public ListenerHolder(Object owner) {
        this.owner = owner;
    }
}
