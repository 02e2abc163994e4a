// Stand-in for the cloud SDK's password encryption before sign-in. Nothing leaves the process, so the
// "encrypted" text is the text itself and the in-memory cloud compares what the client sends.
package com.tuya.smart.android.common.utils;

public final class RSAUtil {
    private RSAUtil() {
    }

    public static void generateRSAPublicKey(String modulus, String exponent) {
    }

    public static String encrypt(String transformation, String text) {
        return text;
    }
}
