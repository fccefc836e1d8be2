/*
 * Converts one date-time text line with an offset into epoch milliseconds, and reports a null or
 * unparsable line as a MediaParseException.
 */
package app.util;

import app.media.MediaParseException;

import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;

public class TextParser {
    // An ISO 8601 date-time line, as milliseconds since the epoch.
    public static Long parse(String line) throws IOException {
        if (line == null) {
            throw new MediaParseException("No line to parse", null);
        }
        try {
            // Trimming first keeps surrounding whitespace or a trailing newline from failing the
            // parse.
            return OffsetDateTime.parse(line.trim()).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            throw new MediaParseException(line, e);
        }
    }
}
