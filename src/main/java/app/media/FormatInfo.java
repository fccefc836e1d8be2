/*
 * Format description that carries only an untyped DRM data field.
 */
package app.media;

public class FormatInfo {
    public Object drmData;
}
