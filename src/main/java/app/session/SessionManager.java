/*
 * Contract for sessions keyed by media format: resolve returns a SessionReference, acquire returns
 * an ErrorState and getStatus returns an integer. prepare takes a looper and a player, and stop
 * and release end the session.
 */
package app.session;

import android.os.Looper;

import app.error.ErrorState;
import app.media.FormatInfo;
import app.player.PlayerInfo;

public interface SessionManager {
    SessionReference resolve(SessionEvents events, FormatInfo format);

    ErrorState acquire(SessionEvents events, FormatInfo format);

    int getStatus(FormatInfo format);

    void prepare(Looper looper, PlayerInfo player);

    void stop();

    void release();
}
