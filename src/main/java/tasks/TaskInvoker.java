package tasks;

/**
 * One unit of work.
 */
public interface TaskInvoker {
    void invoke();
}
