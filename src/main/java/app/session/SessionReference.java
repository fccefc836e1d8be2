/*
 * Session handle type; EMPTY is one shared instance.
 */
package app.session;

public class SessionReference {
    public static final SessionReference EMPTY = new SessionReference();
}
