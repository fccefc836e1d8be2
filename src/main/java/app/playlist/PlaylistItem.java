package app.playlist;

/** One playlist entry, by its image URL. */
public class PlaylistItem {
    public final String url;

    public PlaylistItem(String url) {
        this.url = url;
    }
}
