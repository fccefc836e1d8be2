/*
 * Appends the event's context to the scheduler store's list for the event's backend, so contexts
 * for one backend collect in run order.
 */
package work;

import java.util.ArrayList;
import scheduling.TransportScheduler;
import transport.EventContext;
import transport.TransportEvent;

/** Stores a decorated event in the scheduler's store under the event's backend. */
public class ScheduleTask implements Runnable {
    public final TransportScheduler scheduler;
    public final TransportEvent event;
    public final EventContext context;

    public ScheduleTask(TransportScheduler scheduler, TransportEvent event, EventContext context, int attempts) {
        this.scheduler = scheduler;
        this.event = event;
        this.context = context;
    }

    @Override
    public void run() {
        // The first event for a backend creates its list; only the context is stored, not the
        // event object.
        scheduler.executor.stored.computeIfAbsent(event.backendName, k -> new ArrayList<>()).add(context);
    }
}
