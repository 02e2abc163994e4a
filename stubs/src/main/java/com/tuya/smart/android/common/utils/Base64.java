// Stand-in for the cloud SDK's Base64 codec.
package com.tuya.smart.android.common.utils;

public final class Base64 {
    private Base64() {
    }

    public static byte[] encodeBase64(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }

    public static byte[] decodeBase64(byte[] data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
