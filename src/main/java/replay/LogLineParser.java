package replay;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Parses logcat lines in "threadtime" ("MM-DD hh:mm:ss.mmm pid tid L Tag: text") or "brief" ("L/Tag(pid): text") form. */
public class LogLineParser {
    private static final Pattern LINE = Pattern.compile(
            "(?:(\\d\\d)-(\\d\\d) (\\d\\d):(\\d\\d):(\\d\\d)\\.(\\d{3}) +\\d+ +\\d+ )?([VDIWEF])[ /]([^:]*?)(?:\\( *\\d+\\))?: ?(.*)");

    /** The parsed line, or null when it does not match. */
    public LogLine parse(String line) {
        Matcher m = LINE.matcher(line);
        if (!m.matches()) {
            return null;
        }
        GregorianCalendar time = null;
        if (m.group(1) != null) {
            time = new GregorianCalendar();
            time.set(time.get(Calendar.YEAR), Integer.parseInt(m.group(1)) - 1, Integer.parseInt(m.group(2)),
                    Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5)));
            time.set(Calendar.MILLISECOND, Integer.parseInt(m.group(6)));
        }
        String level;
        switch (m.group(7)) {
            case "I": level = "info"; break;
            case "W": level = "warn"; break;
            case "E": case "F": level = "error"; break;
            default: level = "debug";
        }
        return new LogLine(level, m.group(8), m.group(9), time);
    }
}
