package app.task;

/** Receives messages sent to it through a MessageDelivery. */
public interface MessageSink {
    void handleMessage(int type, Object content) throws PlaybackError;
}
