package com.tuya.smart.camera.utils;

/**
 * CRC-32 checksum of bytes, as an int.
 */
public final class CRC32 {
    private CRC32() {
    }

    public static int getChecksum(byte[] data) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(data);
        return (int) crc.getValue();
    }
}
