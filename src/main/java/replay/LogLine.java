package replay;

import java.util.GregorianCalendar;

/** One parsed log line: console level, tag as message, text as detail, and time if given. */
public class LogLine {
    public final String level;
    public final String message;
    public final String detail;
    public final GregorianCalendar time;

    public LogLine(String level, String message, String detail, GregorianCalendar time) {
        this.level = level;
        this.message = message;
        this.detail = detail;
        this.time = time;
    }
}
