/*
 * Event sink that creates an event channel on the given name and installs an EventSinkHandler,
 * which keeps the sink field set only while a Dart listener exists. Each forwarding method reads
 * the field once into a local before testing it. A cancel arriving between the test and the call
 * therefore cannot null the reference being used, and with no listener every event is dropped.
 */
package audio.plugin;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

public final class EventSinkWrapper
implements EventChannel.EventSink {
    /**
     * Null until onListen and again after onCancel; written only by EventSinkHandler.
     */
    public EventChannel.EventSink sink;

    public EventSinkWrapper(BinaryMessenger binaryMessenger, String channelName) {
        new EventChannel(binaryMessenger, channelName).setStreamHandler(new EventSinkHandler(this));
    }

    @Override
    public final void endOfStream() {
        EventChannel.EventSink eventSink = this.sink;
        if (eventSink != null) {
            eventSink.endOfStream();
        }
    }

    @Override
    public final void error(String errorCode, String errorMessage, Object errorDetails) {
        EventChannel.EventSink eventSink = this.sink;
        if (eventSink != null) {
            eventSink.error(errorCode, errorMessage, errorDetails);
        }
    }

    @Override
    public final void success(Object object) {
        EventChannel.EventSink eventSink = this.sink;
        if (eventSink != null) {
            eventSink.success(object);
        }
    }
}
