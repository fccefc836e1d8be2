package common;

/**
 * The player a polling task watches: its current state, status and readiness.
 */
public interface TaskState {
    Object state();

    int getStatus();

    boolean isReady();
}
