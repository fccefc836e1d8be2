/*
 * Extends Future with a Runnable listener registered to run on a given Executor.
 */
package app.bridge;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {
    public void addListener(Runnable runnable, Executor executor);
}
