package loader;

/**
 * Loads data in the background; only the result of its current task is delivered.
 */
public abstract class AsyncLoader {
    public LoaderTask task;

    protected abstract void deliverResult(Object data);

    protected abstract void onCanceled(Object data);

    public void dispatchOnCancelled(LoaderTask finished, Object data) {
        onCanceled(data);
        if (task == finished) {
            task = null;
        }
    }

    public void dispatchOnLoadComplete(LoaderTask finished, Object data) {
        if (task != finished) {
            dispatchOnCancelled(finished, data);
        } else {
            task = null;
            deliverResult(data);
        }
    }
}
