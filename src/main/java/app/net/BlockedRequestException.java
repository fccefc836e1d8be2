/*
 * IOException for a refused cleartext request, naming the URL in its message.
 */
package app.net;

import java.io.IOException;

public class BlockedRequestException extends IOException {
    public BlockedRequestException(String url) {
        super("Cleartext request not permitted: " + url);
    }
}
