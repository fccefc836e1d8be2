/*
 * Immutable holder of an Analytics owner, an untyped payload, and a backVisible value that is also
 * typed Object.
 */
package sdk;

import app.card.Analytics;

public class PayloadAction {
    public final Analytics owner;
    public final Object payload;
    public final Object backVisible;

    public PayloadAction(Analytics owner, Object payload, Object backVisible) {
        this.owner = owner;
        this.payload = payload;
        this.backVisible = backVisible;
    }
}
