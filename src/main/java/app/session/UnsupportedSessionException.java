/*
 * Checked exception with no message or cause, for an unsupported session.
 */
package app.session;

public class UnsupportedSessionException extends Exception {
}
