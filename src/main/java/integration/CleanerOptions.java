package integration;

/** Settings of a ViewTreeCleaner: where it logs. */
public class CleanerOptions {
    public final TagLogger logger;

    public CleanerOptions(TagLogger logger) {
        this.logger = logger;
    }
}
