/*
 * Holds the PlayerImpl that a session controls, and nothing else.
 */
package app.session;

import app.task.PlayerImpl;

/** Controls the session's player. */
public class Controller {
    public final PlayerImpl player;

    public Controller(PlayerImpl player) {
        this.player = player;
    }
}
