// Stand-in for Java-WebSocket's WebSocketClient: socket, engine, ostream and writeThread, with its error hooks.
package org.java_websocket.client;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public abstract class b_2 {
    public final WebSocketEngine engine = new WebSocketEngine();
    public Socket socket;
    public OutputStream ostream;
    public Thread writeThread;

    public abstract void onError(Exception ex);

    public void onWebsocketError(b_2 conn, Exception ex) {
        conn.onError(ex);
    }

    public static void _access$000(b_2 client, IOException e) {
        client.onError(e);
    }
}
