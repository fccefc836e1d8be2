/*
 * Immutable pairing of a SessionError with an integer state, the type that SessionManager.acquire
 * returns.
 */
package app.error;

import app.session.SessionError;

public class ErrorState {
    public final SessionError error;
    public final int state;

    public ErrorState(SessionError error, int state) {
        this.error = error;
        this.state = state;
    }
}
