package persistence;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import transport.EventContext;
import work.ScheduleTask;

/** Stored events by backend name; tasks run under its lock. */
public class EventStore {
    public final Map<String, List<EventContext>> stored = new HashMap<>();

    public void runCritical(ScheduleTask task) {
        synchronized (this) {
            task.run();
        }
    }
}
