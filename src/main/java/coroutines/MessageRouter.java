package coroutines;

import messages.HttpMessage;

/**
 * Delivers one message to its handler.
 */
public interface MessageRouter {
    void route(ConnectionMessage message);

    void route(HttpMessage message);
}
