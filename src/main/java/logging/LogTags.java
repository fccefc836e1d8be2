/*
 * Wraps a log tag string; the shared instance logs under "TaskQueue".
 */
package logging;

public final class LogTags {
    public static final LogTags instance = new LogTags("TaskQueue");
    public final String tag;

    public LogTags(String tag) {
        this.tag = tag;
    }
}
