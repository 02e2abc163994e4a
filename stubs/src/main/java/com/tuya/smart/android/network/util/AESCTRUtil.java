// Stand-in for the cloud SDK's AES-CTR helper used by the disk cache.
package com.tuya.smart.android.network.util;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AESCTRUtil {
    private AESCTRUtil() {
    }

    private static SecretKeySpec key(byte[] key) throws GeneralSecurityException {
        byte[] k = MessageDigest.getInstance("SHA-256").digest(key);
        byte[] k16 = new byte[16];
        System.arraycopy(k, 0, k16, 0, 16);
        return new SecretKeySpec(k16, "AES");
    }

    /** Encrypts text; the output is Base64 of the 16-byte iv followed by the cipher text. */
    public static String encrypt(byte[] key, byte[] iv, String text) {
        try {
            if (iv == null || iv.length != 16) {
                iv = new byte[16];
                new SecureRandom().nextBytes(iv);
            }
            Cipher c = Cipher.getInstance("AES/CTR/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, key(key), new IvParameterSpec(iv));
            byte[] body = c.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(16 + body.length).put(iv).put(body).array());
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public static String decrypt(byte[] key, String content) {
        try {
            byte[] data = content == null ? null : Base64.getDecoder().decode(content);
            if (data == null || data.length < 16) {
                return null;
            }
            Cipher c = Cipher.getInstance("AES/CTR/NoPadding");
            c.init(Cipher.DECRYPT_MODE, key(key), new IvParameterSpec(data, 0, 16));
            return new String(c.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
