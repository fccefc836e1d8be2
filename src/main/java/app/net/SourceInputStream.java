/*
 * FilterInputStream wrapper that adds no behavior of its own to the source stream.
 */
package app.net;

import java.io.FilterInputStream;
import java.io.InputStream;

public class SourceInputStream extends FilterInputStream {
    public SourceInputStream(InputStream source) {
        super(source);
    }
}
