package transport;

/** An item to send; it names the backend that carries it. */
public class TransportEvent {
    public final String backendName;

    public TransportEvent(String backendName) {
        this.backendName = backendName;
    }
}
