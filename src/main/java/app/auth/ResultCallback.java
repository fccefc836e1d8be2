package app.auth;

/** Told of the failure of an operation whose result it awaits. */
public interface ResultCallback<T, E> {
    void onError(E error);
}
