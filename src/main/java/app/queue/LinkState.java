package app.queue;

/** Whether a link is active. */
public interface LinkState {
    boolean isActive();
}
