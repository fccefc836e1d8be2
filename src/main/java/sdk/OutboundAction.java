/*
 * Immutable holder of an Analytics owner, an id and the backVisible flag, all set once by the
 * constructor.
 */
package sdk;

import app.card.Analytics;

public class OutboundAction {
    public final Analytics owner;
    public final String id;
    public final boolean backVisible;

    public OutboundAction(Analytics owner, String id, boolean backVisible) {
        this.owner = owner;
        this.id = id;
        this.backVisible = backVisible;
    }
}
