/*
 * Holds an action's Analytics owner and a mutable backVisible flag.
 */
package sdk;

import app.card.Analytics;

public class FlagAction {
    public Analytics owner;
    public boolean backVisible;
}
