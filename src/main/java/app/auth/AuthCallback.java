package app.auth;

import app.auth.error.AuthException;

/** Receives a sign-in or registration outcome. */
public interface AuthCallback {
    void onResult(AuthResult result);

    void onError(AuthException error);
}
