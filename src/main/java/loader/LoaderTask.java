package loader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One background load of an AsyncLoader. status: 1 pending, 2 running, 3 finished.
 */
public final class LoaderTask {
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final AsyncLoader asyncLoader;
    public volatile int status = 1;

    public LoaderTask(AsyncLoader asyncLoader) {
        this.asyncLoader = asyncLoader;
        asyncLoader.task = this;
    }
}
