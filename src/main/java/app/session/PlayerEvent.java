package app.session;

/** One player event, invoked on each listener. */
public interface PlayerEvent {
    void invoke(PlayerListener listener);
}
