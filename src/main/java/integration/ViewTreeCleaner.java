package integration;

/** Removes replay listeners from view trees; failures go to its options' logger. */
public class ViewTreeCleaner {
    public final CleanerOptions options;

    public ViewTreeCleaner(CleanerOptions options) {
        this.options = options;
    }
}
