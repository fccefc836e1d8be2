/*
 * Mutable session record; the static current field holds the one session shared across the
 * process.
 */
package app.card;

public class Session {
    public static Session current;
    public boolean active;
    public UserProfile user;
}
