// Stand-in for PostHog's RRPluginEvent: an rrweb plug-in event.
package com.posthog.internal.replay;

import java.util.Map;

public class RRPluginEvent {
    public final String plugin;
    public final Map<String, Object> payload;
    public final long timestamp;

    public RRPluginEvent(String plugin, Map<String, Object> payload, long timestamp) {
        this.plugin = plugin;
        this.payload = payload;
        this.timestamp = timestamp;
    }
}
