package app.auth.error;

/** A failure carried over from another exception by its message only. */
public class AuthFailureException extends AuthException {
    public AuthFailureException(String message) {
        super(message);
    }
}
