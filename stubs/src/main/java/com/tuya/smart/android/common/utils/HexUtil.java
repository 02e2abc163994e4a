// Stand-in for the cloud SDK's hex helper.
package com.tuya.smart.android.common.utils;

public final class HexUtil {
    private HexUtil() {
    }

    /** "0aFF" gives {0x0a, 0xff}; null or an odd length gives null. */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }
}
