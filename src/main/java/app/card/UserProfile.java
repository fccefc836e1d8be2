/*
 * Mutable user record holding only a name, which WidgetHost.sendSession reads.
 */
package app.card;

public class UserProfile {
    public String name;
}
