package websocket;

import java.io.IOException;
import java.io.OutputStream;

/**
 * One open connection: its stream and the time (nanoTime) it last answered a ping.
 */
public final class ConnectionEntry {
    private final OutputStream out;
    public volatile long lastPong = System.nanoTime();
    public volatile boolean open = true;

    public ConnectionEntry(OutputStream out) {
        this.out = out;
    }

    /**
     * Sends a ping frame; false when the stream is broken.
     */
    boolean ping() {
        try {
            out.write(new byte[] {(byte) 0x89, 0});
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    void close() {
        open = false;
        try {
            out.close();
        } catch (IOException ignored) {
        }
    }
}
