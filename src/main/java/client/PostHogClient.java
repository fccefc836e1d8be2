/*
 * Collects replay plugin events in a copy-on-write list, with a volatile flag that other threads
 * read to see whether it is active.
 */
package client;

import com.posthog.internal.replay.RRPluginEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Receives replay events while active. */
public class PostHogClient {
    public volatile boolean active = true;
    public final List<RRPluginEvent> events = new CopyOnWriteArrayList<>();

    public boolean isActive() {
        return active;
    }
}
