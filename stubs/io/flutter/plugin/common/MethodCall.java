// Stand-in for the Flutter embedding's MethodCall.
package io.flutter.plugin.common;

import java.util.Map;

public class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        // Unlike Flutter, JSONObject arguments throw here.
        return arguments == null ? null : (T) ((Map<?, ?>) arguments).get(key);
    }
}
