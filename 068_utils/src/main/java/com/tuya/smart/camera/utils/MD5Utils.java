package com.tuya.smart.camera.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Utils {
    private MD5Utils() {
    }

    /** The MD5 digest of the text's UTF-8 bytes, Base64 encoded without line breaks. */
    public static String md5AsBase64(String text) {
        return Base64.encodeToString(md5(text), Base64.NO_WRAP);
    }

    /** The MD5 digest of the text's UTF-8 bytes as 32 lower-case hex digits (a file name for a url). */
    public static String str2md5(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : md5(text)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
