package websocket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * The open connections. A sweep closes those that did not answer a ping in time and pings the rest.
 */
public final class ConnectionPool {
    public final Object syncConnectionLost = new Object();
    public long connectionLostTimeout;
    private final List<ConnectionEntry> connections;

    public ConnectionPool(long connectionLostTimeout, ConnectionEntry... connections) {
        this.connectionLostTimeout = connectionLostTimeout;
        this.connections = new ArrayList<>(Arrays.asList(connections));
    }

    public synchronized Collection getConnections() {
        return new ArrayList<>(connections);
    }

    /**
     * A connection silent since cutoffNanos, or whose ping fails, is lost: dropped and closed.
     */
    public static void closeIfLost(ConnectionPool pool, ConnectionEntry conn, long cutoffNanos) {
        if (conn.lastPong >= cutoffNanos && (!conn.open || conn.ping())) {
            return;
        }
        synchronized (pool) {
            pool.connections.remove(conn);
        }
        conn.close();
    }
}
