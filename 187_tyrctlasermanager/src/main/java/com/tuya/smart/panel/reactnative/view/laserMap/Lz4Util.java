package com.tuya.smart.panel.reactnative.view.laserMap;

import net.jpountz.lz4.LZ4Exception;
import net.jpountz.lz4.LZ4Factory;

/**
 * LZ4 block decompression of a robot's laser map data (lz4-java's safe, pure-Java decoder).
 */
public class Lz4Util {

    /** Decompresses an LZ4 block into dest; returns the bytes written, or -1 when the data isn't a block that fits. */
    public static int lz4DecompressSafe(byte[] src, byte[] dest) {
        try {
            return LZ4Factory.safeInstance().safeDecompressor().decompress(src, 0, src.length, dest, 0, dest.length);
        } catch (LZ4Exception e) {
            return -1;
        }
    }
}
