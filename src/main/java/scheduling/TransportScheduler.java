package scheduling;

import java.util.logging.Logger;
import persistence.EventStore;

/** Schedules transport events: owns the backend registry and the event store. */
public class TransportScheduler {
    public static final Logger LOGGER = Logger.getLogger(TransportScheduler.class.getName());
    public final BackendRegistry registry;
    public final EventStore executor;

    public TransportScheduler(BackendRegistry registry, EventStore executor) {
        this.registry = registry;
        this.executor = executor;
    }
}
