package app.playlist;

import app.common.Tuple;

/** Told when playlist items load; its owner's second value is the PlaylistSource. */
public class PlaylistCallback {
    public final Tuple owner;

    public PlaylistCallback(Tuple owner) {
        this.owner = owner;
    }
}
