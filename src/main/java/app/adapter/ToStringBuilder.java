/*
 * Wraps a MediaCodec as a CodecAdapter, keeping the codec in a public field.
 */
package app.adapter;

import android.media.MediaCodec;

import app.codec.CodecAdapter;

public class ToStringBuilder implements CodecAdapter {
    public final MediaCodec codec;

    public ToStringBuilder(MediaCodec codec) {
        this.codec = codec;
    }
}
