package com.tuya.smart.config.mesh.util;

import java.nio.charset.StandardCharsets;

/**
 * Text helpers of the mesh scan.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** The bytes as text, up to the first zero byte (fixed-size name fields are zero-padded). */
    public static String bytesToString(byte[] bytes) {
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, StandardCharsets.UTF_8);
    }
}
