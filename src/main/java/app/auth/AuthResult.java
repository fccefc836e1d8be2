package app.auth;

/** The result of a successful sign-in or registration. */
public class AuthResult {
}
