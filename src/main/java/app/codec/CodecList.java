/*
 * Wraps access to a list of codecs: their count, lookup of a MediaCodecInfo by index, checks of
 * whether a feature is supported or required for given capabilities, and whether the list is
 * enabled.
 */
package app.codec;

import android.media.MediaCodecInfo;

public interface CodecList {
    int getCodecCount();

    MediaCodecInfo getCodecInfo(int index);

    boolean isCodecFeatureSupported(String feature, String mimeType, MediaCodecInfo.CodecCapabilities capabilities);

    boolean isCodecFeatureRequired(String feature, MediaCodecInfo.CodecCapabilities capabilities);

    boolean isEnabled();
}
