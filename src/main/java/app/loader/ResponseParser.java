/*
 * Turns the response stream loaded for a Uri into a parsed object, or throws IOException.
 */
package app.loader;

import android.net.Uri;

import app.net.SourceInputStream;

import java.io.IOException;

public interface ResponseParser {
    Object readResponse(Uri uri, SourceInputStream stream) throws IOException;
}
