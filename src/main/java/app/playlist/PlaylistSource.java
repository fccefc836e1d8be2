package app.playlist;

/** A playlist and the tracker of its item loads. */
public class PlaylistSource {
    public final PlaylistTracker tracker = new PlaylistTracker();
}
