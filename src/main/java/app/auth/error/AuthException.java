package app.auth.error;

/** A sign-in or registration failure. */
public class AuthException extends Exception {
    public AuthException(String message) {
        super(message);
    }
}
