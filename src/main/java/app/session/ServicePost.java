package app.session;

/** Hands a service to a player state on the state's handler. */
public class ServicePost implements Runnable {
    public final PlayerState state;
    public final Service service;

    public ServicePost(PlayerState state, Service service, int kind) {
        this.state = state;
        this.service = service;
    }

    @Override
    public void run() {
        state.service = service;
    }
}
