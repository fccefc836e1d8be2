/*
 * IOException for malformed media data, with a message and an optional cause.
 */
package app.media;

import java.io.IOException;

public class MediaParseException extends IOException {
    public MediaParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
