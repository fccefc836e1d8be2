package app.auth.signin;

import app.auth.AuthCallback;

/** A sign-in whose outcome goes to its callback. */
public class SignInTask {
    public final AuthCallback callback;

    public SignInTask(AuthCallback callback) {
        this.callback = callback;
    }
}
