package com.tuya.smart.config.ble.utils;

/**
 * Byte helpers of the BLE scan.
 */
public final class CByteUtils {
    private CByteUtils() {
    }

    /** The bytes as upper-case hex, two digits each. */
    public static String byteToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
