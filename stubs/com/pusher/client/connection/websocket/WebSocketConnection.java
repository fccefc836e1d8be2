// Stand-in for Pusher's WebSocketConnection (R8 statics g: pass a state change on; c: send an error to all listeners).
package com.pusher.client.connection.websocket;

import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionStateChange;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class WebSocketConnection {
    public final Set<ConnectionEventListener> listeners = new CopyOnWriteArraySet<>();

    public static void g(ConnectionEventListener listener, ConnectionStateChange change) {
        listener.onConnectionStateChange(change);
    }

    public static void c(WebSocketConnection connection, Exception e) {
        for (ConnectionEventListener l : connection.listeners) {
            l.onError("An exception was thrown by the websocket", null, e);
        }
    }
}
