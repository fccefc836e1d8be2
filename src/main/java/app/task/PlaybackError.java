package app.task;

/** A failure while handling a player message. */
public class PlaybackError extends Exception {
    public PlaybackError(String message) {
        super(message);
    }
}
