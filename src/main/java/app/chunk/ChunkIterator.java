/*
 * Steps through chunks with next and exposes long values through peekLong and readLong.
 */
package app.chunk;

public interface ChunkIterator {
    boolean next();

    long peekLong();

    long readLong();
}
