// Stand-in for the SDK's common Base64 helper: decodes with java.util.Base64.
package com.tuya.smart.android.common.utils;

public class Base64 {
    public static byte[] decodeBase64(byte[] data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
