// Stand-in for the TUTK P2P SDK's decoder query: the largest picture a decoder of the type takes, "WxH".
package com.tutk.IOTC;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public final class MediaCodecUtils {
    private MediaCodecUtils() {
    }

    public static String getSupportMax(String mimeType) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    MediaCodecInfo.VideoCapabilities caps = info.getCapabilitiesForType(type).getVideoCapabilities();
                    if (caps != null) {
                        return caps.getSupportedWidths().getUpper() + "x" + caps.getSupportedHeights().getUpper();
                    }
                }
            }
        }
        return null;
    }
}
