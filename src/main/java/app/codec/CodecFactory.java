/*
 * Opens a codec from a CodecConfig, returning a CodecAdapter or throwing IOException.
 */
package app.codec;

import java.io.IOException;

public interface CodecFactory {
    CodecAdapter openCodec(CodecConfig config) throws IOException;
}
