/*
 * Creates response parsers: one bound to a playlist and a previous snapshot, or a default one.
 */
package app.parser;

import app.loader.ResponseParser;

public interface ParserFactory {
    ResponseParser createSession(Playlist playlist, MediaPlaylist previous);

    ResponseParser createDefault();
}
