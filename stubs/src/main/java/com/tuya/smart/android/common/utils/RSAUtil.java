// Stand-in for the cloud SDK's sign-in password encryption: nothing leaves the process, so the text stays as it is.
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
