/*
 * Encrypts and decrypts with AES in GCM mode with a 16-byte tag, optionally binding extra
 * authenticated data. The base pair takes an explicit 12-byte nonce. The AppendNonce pair draws a
 * random nonce, puts it before the cipher output, and on decrypt splits it back off, so their
 * output is self-contained. Key, nonce and AAD must match on both sides, or decryption throws.
 */
package com.tuya.smart.android.common.utils;

import android.os.Build;
import androidx.annotation.Nullable;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesGcmUtil {

    private static final int GCM_NONCE_LENGTH = 12;
    /**
     * Given in bytes; GCMParameterSpec wants bits, hence the multiply by 8 for 128 bits.
     */
    private static final int GCM_TAG_LENGTH = 16;
    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    public static byte[] generateRandomNonce() {
        byte[] nonce = new byte[GCM_NONCE_LENGTH];
        SecureRandom secureRandom = null;

        try {
            // From API 26 the strong SecureRandom is tried; if it is unavailable the exception is
            // printed and the null check below falls back to a default SecureRandom.
            secureRandom = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? SecureRandom.getInstanceStrong() : new SecureRandom();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        if (null != secureRandom) {
            secureRandom.nextBytes(nonce);
        } else {
            (new SecureRandom()).nextBytes(nonce);
        }

        return nonce;
    }

    /**
     * @param keyBytes
     * @param content
     * @return 返回加密数据
     */
    public static byte[] encryptBytes2Bytes(byte[] keyBytes, byte[] nonce, byte[] content, @Nullable byte[] aad) throws GeneralSecurityException {

        SecretKey secretKey = new SecretKeySpec(keyBytes, ALGORITHM);

        // A caller passing its own nonce must not reuse it with the same key; GCM needs a fresh
        // nonce per message.
        GCMParameterSpec parameterSpec = new GCMParameterSpec(GCM_TAG_LENGTH * 8, nonce);

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, parameterSpec);

        // Null or empty AAD is skipped, so the decrypting side must likewise pass none or empty.
        if (null != aad && aad.length > 0) {
            cipher.updateAAD(aad);
        }

        // The GCM cipher appends the 16-byte tag to the ciphertext, so the output is the content
        // length plus 16.
        return cipher.doFinal(content);
    }

    public static byte[] encryptBytes2BytesAppendNonce(byte[] keyBytes, byte[] content, @Nullable byte[] aad) throws GeneralSecurityException {
        byte[] nonce = generateRandomNonce();

        byte[] dataBytes = encryptBytes2Bytes(keyBytes, nonce, content, aad);

        // Layout is the 12-byte nonce, then ciphertext and tag; 5 bytes of content give 12 + 5 +
        // 16 = 33 bytes.
        byte[] encryptDataBytes = new byte[nonce.length + dataBytes.length];
        System.arraycopy(nonce, 0, encryptDataBytes, 0, nonce.length);
        System.arraycopy(dataBytes, 0, encryptDataBytes, nonce.length, dataBytes.length);

        return encryptDataBytes;
    }

    /**
     * @param keyBytes
     * @param encryptedData
     * @return 返回解密数据
     */
    public static byte[] decryptBytes2Bytes(byte[] keyBytes, byte[] nonce, byte[] encryptedData, @Nullable byte[] aad) throws GeneralSecurityException {

        SecretKey secretKey = new SecretKeySpec(keyBytes, ALGORITHM);

        GCMParameterSpec parameterSpec = new GCMParameterSpec(GCM_TAG_LENGTH * 8, nonce);

        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, parameterSpec);

        if (null != aad && aad.length > 0) {
            cipher.updateAAD(aad);
        }

        // A wrong key, nonce or AAD, or altered data, fails the tag check and throws
        // AEADBadTagException.
        return cipher.doFinal(encryptedData);
    }

    public static byte[] decryptBytesAppendedNonce2Bytes(byte[] keyBytes, byte[] encryptedDataAppendNonce, @Nullable byte[] aad) throws GeneralSecurityException {
        byte[] nonce = new byte[GCM_NONCE_LENGTH];
        // The first 12 bytes are the nonce written by encryptBytes2BytesAppendNonce; input shorter
        // than 12 bytes makes arraycopy throw.
        System.arraycopy(encryptedDataAppendNonce, 0, nonce, 0, nonce.length);

        byte[] encryptData = new byte[encryptedDataAppendNonce.length - nonce.length];

        System.arraycopy(encryptedDataAppendNonce, nonce.length, encryptData, 0, encryptData.length);

        return decryptBytes2Bytes(keyBytes, nonce, encryptData, aad);
    }

}
