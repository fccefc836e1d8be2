package replay;

import client.PostHogClient;

/** Reads console output while running and sends it to its client. */
public class ConsoleLogReader {
    public volatile boolean isRunning;
    public final PostHogClient client;
    public final ReplayConfig config;

    public ConsoleLogReader(ReplayConfig config, PostHogClient client) {
        this.config = config;
        this.client = client;
    }
}
