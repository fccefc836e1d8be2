package app.source;

/** Hears a source's preparation and timeline updates. */
public interface SourceCallback {
    void update(boolean isSeekable, boolean isLive, long durationUs);

    void onPrepared(PlayerUpdater source);
}
