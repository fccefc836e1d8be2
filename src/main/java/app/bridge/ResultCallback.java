package app.bridge;

/**
 * Told the outcome of a future once it is done.
 */
public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(Throwable failure);
}
