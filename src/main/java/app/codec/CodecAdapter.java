package app.codec;

// A started codec.
public interface CodecAdapter {
}
