/*
 * Carries one typed message to a MessageSink. Another thread can wait on this object until
 * markProcessed sets processed and calls notifyAll.
 */
package app.task;

/** A message for a sink, marked processed once handled. */
public class MessageDelivery {
    public final MessageSink sink;
    public final int type;
    public final Object content;
    public boolean processed;
    public boolean delivered;

    public MessageDelivery(MessageSink sink, int type, Object content) {
        this.sink = sink;
        this.type = type;
        this.content = content;
    }

    public synchronized void markProcessed(boolean isDelivered) {
        // OR-ing keeps delivered true once any call reports a delivery, so true followed by false
        // stays true.
        delivered |= isDelivered;
        processed = true;
        notifyAll();
    }
}
