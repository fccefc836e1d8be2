/*
 * Empty type passed to SessionManager's resolve and acquire.
 */
package app.session;

public class SessionEvents {
}
