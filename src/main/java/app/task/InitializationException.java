/*
 * Unchecked wrapper for a failure during app initialization; it keeps the cause.
 */
package app.task;

public class InitializationException extends RuntimeException {
    public InitializationException(Throwable cause) {
        super(cause);
    }
}
