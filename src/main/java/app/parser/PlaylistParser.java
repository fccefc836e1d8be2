/*
 * Parses an HLS text playlist line by line once the #EXTM3U header has been checked. A single
 * #EXT-X-STREAM-INF tag anywhere turns the whole response into a master playlist, and every
 * non-tag line becomes a variant URI. Without that tag, those same lines are segments and
 * #EXT-X-MEDIA-SEQUENCE sets the sequence number. The result is then compared with the previous
 * snapshot.
 */
package app.parser;

import android.net.Uri;

import app.loader.ResponseParser;
import app.media.MediaParseException;
import app.net.SourceInputStream;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Gives a Playlist for a master playlist and a MediaPlaylist for a media playlist. A media
 * playlist older than the previous snapshot leaves the previous one in place.
 */
public class PlaylistParser implements ResponseParser {
    public final Playlist master;
    public final MediaPlaylist previous;

    public PlaylistParser(Playlist master, MediaPlaylist previous) {
        this.master = master;
        this.previous = previous;
    }

    @Override
    public Object readResponse(Uri uri, SourceInputStream stream) throws IOException {
        // InputStreamReader with no charset uses the platform default encoding.
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String line = reader.readLine();
        // Whitespace around the header is tolerated; an empty stream fails here in the same way as
        // a wrong header.
        if (line == null || !line.trim().equals("#EXTM3U")) {
            throw new MediaParseException("Missing #EXTM3U in " + uri, null);
        }
        List<String> uris = new ArrayList<>();
        boolean isMaster = false;
        // Without a sequence tag, the sequence number stays 0.
        long sequence = 0;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                isMaster = true;
            } else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                try {
                    // 22 is the length of the tag prefix including its colon, so
                    // '#EXT-X-MEDIA-SEQUENCE:7' gives 7. A space after the colon fails to parse,
                    // and a repeated tag keeps the last value.
                    sequence = Long.parseLong(line.substring(22));
                } catch (NumberFormatException e) {
                    throw new MediaParseException(line, e);
                }
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                // Blank lines and any other tags, such as #EXTINF, are skipped.
                uris.add(line);
            }
        }
        if (isMaster) {
            // A master playlist is returned without looking at previous.
            return new Playlist(uris);
        }
        // A sequence number that went backwards counts as stale, so previous at 10 and a new one
        // at 9 returns previous unchanged; equal numbers produce a new snapshot.
        if (previous != null && sequence < previous.sequence) {
            return previous;
        }
        return new MediaPlaylist(master, sequence, uris);
    }
}
