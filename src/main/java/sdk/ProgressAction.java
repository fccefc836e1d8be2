/*
 * Pairs an Analytics owner with an integer progress value, both set at construction.
 */
package sdk;

import app.card.Analytics;

public class ProgressAction {
    public final Analytics owner;
    public final int progress;

    public ProgressAction(Analytics owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }
}
