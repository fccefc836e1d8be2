package app.session;

/** A media session and the controller of its player. */
public class SessionHost {
    public final Controller controller;

    public SessionHost(Controller controller) {
        this.controller = controller;
    }
}
