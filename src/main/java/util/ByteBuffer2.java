/*
 * Holds a fixed-size byte array, zero-filled on creation.
 */
package util;

public class ByteBuffer2 {
    public final byte[] bytes;

    public ByteBuffer2(int size) {
        this.bytes = new byte[size];
    }
}
