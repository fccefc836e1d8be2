/*
 * Empty player description, passed to SessionManager.prepare.
 */
package app.player;

public class PlayerInfo {
}
