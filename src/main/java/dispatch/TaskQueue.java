package dispatch;

import executor.ExecutorQueue;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Tasks waiting for a worker; a worker takes them one by one and runs batches on the executor.
 */
public final class TaskQueue {
    public final ExecutorQueue executor;
    private final ConcurrentLinkedQueue<Runnable> tasks;

    public TaskQueue(ExecutorQueue executor, Runnable... tasks) {
        this.executor = executor;
        this.tasks = new ConcurrentLinkedQueue<>(Arrays.asList(tasks));
    }

    /**
     * The next task, or null when the queue is empty.
     */
    public Runnable nextTask() {
        return tasks.poll();
    }
}
