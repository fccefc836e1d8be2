package app.queue;

import app.common.Tuple;

/** Links an entry to a key; its holder's second value is the LinkState. */
public class Link {
    private final Object key;
    public final Tuple holder;
    public final Runnable onStart;

    public Link(Object key, Tuple holder, Runnable onStart) {
        this.key = key;
        this.holder = holder;
        this.onStart = onStart;
    }

    public Object key() {
        return key;
    }
}
