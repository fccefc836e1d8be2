// Stand-in for the Flutter embedding's BinaryMessenger: channels register by name; the Dart side is played by callers.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    final Map<String, EventChannel.StreamHandler> streams = new HashMap<>();
    /** What plug-ins sent to Dart with invokeMethod, in order. */
    public final List<MethodCall> sent = new ArrayList<>();

    /** Dart calls a method on a channel; with no handler the call is not implemented. */
    public Reply invoke(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) reply.notImplemented();
        else handler.onMethodCall(new MethodCall(method, arguments), reply);
        return reply;
    }

    /** Dart listens to an event channel; the returned sink collects what the plug-in sends. */
    public Events listen(String channel) {
        Events events = new Events();
        streams.get(channel).onListen(null, events);
        return events;
    }

    public void cancel(String channel) {
        streams.get(channel).onCancel(null);
    }

    public static class Reply implements MethodChannel.Result {
        public boolean done, notImplemented;
        public Object value;
        public String errorCode;

        public void success(Object result) {
            done = true;
            value = result;
        }

        public void error(String code, String message, Object details) {
            done = true;
            errorCode = code;
        }

        public void notImplemented() {
            done = true;
            notImplemented = true;
        }
    }

    public static class Events implements EventChannel.EventSink {
        public final List<Object> received = new ArrayList<>();
        public boolean ended;

        public void success(Object event) {
            received.add(event);
        }

        public void error(String code, String message, Object details) {
            received.add(code);
        }

        public void endOfStream() {
            ended = true;
        }
    }
}
