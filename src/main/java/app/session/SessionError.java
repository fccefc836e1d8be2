/*
 * Checked exception that carries an integer error code along with its cause.
 */
package app.session;

public class SessionError extends Exception {
    public final int code;

    public SessionError(int code, Throwable cause) {
        super(cause);
        this.code = code;
    }
}
