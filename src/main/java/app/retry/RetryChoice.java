/*
 * Immutable pair of a retry option type and an exclusion duration.
 */
package app.retry;

public class RetryChoice {
    public final int type;
    public final long excludeMs;

    public RetryChoice(int type, long excludeMs) {
        this.type = type;
        this.excludeMs = excludeMs;
    }
}
