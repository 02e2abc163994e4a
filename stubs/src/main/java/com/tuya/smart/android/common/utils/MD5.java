// Stand-in for the cloud SDK's MD5 text digest.
package com.tuya.smart.android.common.utils;

public final class MD5 {
    private MD5() {
    }

    public static String md5(String text) {
        return MD5Util.md5AsBase64(text);
    }
}
