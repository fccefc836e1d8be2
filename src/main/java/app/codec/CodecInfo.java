/*
 * Describes a codec by its name alone.
 */
package app.codec;

public class CodecInfo {
    public String name;
}
