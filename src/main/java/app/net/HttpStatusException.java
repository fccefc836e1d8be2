/*
 * IOException for an HTTP response status; it keeps the numeric code for callers and also puts it
 * in the message.
 */
package app.net;

import java.io.IOException;

public class HttpStatusException extends IOException {
    public final int statusCode;

    public HttpStatusException(int statusCode) {
        super("Response code: " + statusCode);
        this.statusCode = statusCode;
    }
}
