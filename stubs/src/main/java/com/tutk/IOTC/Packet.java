// Stand-in for the TUTK P2P SDK's little-endian byte helpers.
package com.tutk.IOTC;

public final class Packet {
    private Packet() {
    }

    public static int byteArrayToInt_Little(byte[] b) {
        return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
    }

    public static byte[] intToByteArray_Little(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }
}
