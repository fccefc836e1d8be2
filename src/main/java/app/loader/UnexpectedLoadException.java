/*
 * Wraps any unexpected throwable as an IOException whose message names the simple class name of
 * the cause; a null cause is not accepted.
 */
package app.loader;

import java.io.IOException;

public class UnexpectedLoadException extends IOException {
    public UnexpectedLoadException(Throwable cause) {
        super("Unexpected " + cause.getClass().getSimpleName(), cause);
    }
}
