package com.tuya.smart.config.mesh.util;

/**
 * Array helpers of the mesh scan (for its logs).
 */
public final class ArraysUtils {
    private ArraysUtils() {
    }

    /** The bytes as two-digit hex, joined by the separator; "" for null. */
    public static String bytesToHexString(byte[] bytes, String separator) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
