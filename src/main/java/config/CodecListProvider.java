/*
 * Lets callers walk media codecs by index and ask whether a feature is supported or required for
 * given codec capabilities.
 */
package config;

import android.media.MediaCodecInfo;

public interface CodecListProvider {
    int getCodecCount();

    MediaCodecInfo getCodecInfo(int index);

    boolean getCodecFeatureSupported(String feature, String mimeType, MediaCodecInfo.CodecCapabilities capabilities);

    boolean getCodecFeatureRequired(String feature, MediaCodecInfo.CodecCapabilities capabilities);

    boolean isEnabled();
}
