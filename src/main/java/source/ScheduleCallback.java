package source;

/** The schedule-result callback a transport task is handed. */
public interface ScheduleCallback {
}
