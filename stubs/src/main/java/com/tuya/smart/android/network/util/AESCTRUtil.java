// Stand-in for the SDK's AES-CTR helper: the text is "hex(iv)hex(cipher)", so decrypt needs only the key.
package com.tuya.smart.android.network.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCTRUtil {

    private static SecretKeySpec key(byte[] key) {
        return new SecretKeySpec(Arrays.copyOf(key, 16), "AES");
    }

    public static String encrypt(byte[] key, byte[] iv, String content) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(key), new IvParameterSpec(Arrays.copyOf(iv, 16)));
        return hex(Arrays.copyOf(iv, 16)) + hex(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(byte[] key, String content) throws Exception {
        byte[] iv = unhex(content.substring(0, 32));
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key(key), new IvParameterSpec(iv));
        return new String(cipher.doFinal(unhex(content.substring(32))), StandardCharsets.UTF_8);
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] unhex(String text) {
        byte[] out = new byte[text.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
