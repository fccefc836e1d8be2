/*
 * Pairs an Analytics owner with an id, both fixed at construction.
 */
package sdk;

import app.card.Analytics;

public class IdAction {
    public final Analytics owner;
    public final String id;

    public IdAction(Analytics owner, String id) {
        this.owner = owner;
        this.id = id;
    }
}
