package extractor;

public interface ByteSource {
    // Reads exactly length bytes; false only when allowed and the input ended before the first.
    boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput);
}
