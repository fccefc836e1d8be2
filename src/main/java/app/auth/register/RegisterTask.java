package app.auth.register;

import app.auth.AuthCallback;

/** A registration whose outcome goes to its callback. */
public class RegisterTask {
    public final AuthCallback callback;

    public RegisterTask(AuthCallback callback) {
        this.callback = callback;
    }
}
