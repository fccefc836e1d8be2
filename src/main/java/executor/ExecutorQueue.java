package executor;

import dispatch.TaskQueue;

import java.util.concurrent.Executor;

/**
 * Runs the workers of task queues on an executor.
 */
public final class ExecutorQueue {
    private final Executor executor;

    public ExecutorQueue(Executor executor) {
        this.executor = executor;
    }

    public void dispatch(TaskQueue queue, Runnable worker) {
        executor.execute(worker);
    }
}
