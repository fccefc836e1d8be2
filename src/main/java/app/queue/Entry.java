package app.queue;

/** A queue entry, its link once started, and what to run when it changes. */
public class Entry {
    public Link link;
    public final Runnable onUpdate;

    public Entry(Runnable onUpdate) {
        this.onUpdate = onUpdate;
    }
}
