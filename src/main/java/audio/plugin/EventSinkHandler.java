/*
 * Stream handler that stores the listener's sink in the shared EventSinkWrapper when Dart starts
 * listening and clears it on cancel, so the wrapper drops events while nobody listens.
 */
package audio.plugin;

import io.flutter.plugin.common.EventChannel;

public final class EventSinkHandler implements EventChannel.StreamHandler {
    public final EventSinkWrapper holder;

    public EventSinkHandler(EventSinkWrapper eventSinkWrapper) {
        this.holder = eventSinkWrapper;
    }

    @Override
    public final void onCancel(Object object) {
        this.holder.sink = null;
    }

    @Override
    public final void onListen(Object object, EventChannel.EventSink eventSink) {
        this.holder.sink = eventSink;
    }
}
