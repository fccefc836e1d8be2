/*
 * Immutable snapshot of a media playlist: its master playlist, its media sequence number and its
 * segment URIs in order. PlaylistParser compares sequence numbers to keep the newer of two
 * snapshots.
 */
package app.parser;

import java.util.List;

public class MediaPlaylist {
    public final Playlist master;
    public final long sequence;
    public final List<String> segments;

    public MediaPlaylist(Playlist master, long sequence, List<String> segments) {
        this.master = master;
        this.sequence = sequence;
        this.segments = segments;
    }
}
