// Stand-in for Java-WebSocket's WebSocketImpl: b is its queue of outgoing frames.
package org.java_websocket.client;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class WebSocketEngine {
    public BlockingQueue<ByteBuffer> b = new LinkedBlockingQueue<>();
}
