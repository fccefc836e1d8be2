package app.auth.error;

/** A rejected registration request. */
public class AuthRequestException extends AuthException {
    public AuthRequestException(String message) {
        super(message);
    }
}
