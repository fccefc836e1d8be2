package source;

/** The schedule-result callback a transport task is handed. */
public interface ScheduleCallback {
    /** Gets null once the event is stored, else the reason it was not. */
    void onSchedule(Exception error);
}
