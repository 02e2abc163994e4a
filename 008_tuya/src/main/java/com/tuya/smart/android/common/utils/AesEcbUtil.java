/*
 * Encrypts and decrypts with AES under a caller-supplied key, using the cipher for the bare "AES"
 * transformation. The two byte-array methods do the cipher work. The others wrap them: strings
 * become bytes first, and results become uppercase hex or Base64 text, or decrypt from hex, Base64
 * or raw bytes back to a UTF-8 String. hex2byte and byte2hex are the hex codec for encrypt,
 * decrypt and decrypt2Bytes.
 */
package com.tuya.smart.android.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesEcbUtil {

    /**
     * 算法
     */
    private static final String ALGORITHM = "AES";

    /**
     * @param keyBytes
     * @param content
     * @return 返回加密数据
     */
    public static byte[] encryptBytes2Bytes(byte[] keyBytes, byte[] content) throws Exception {

        // The key must be 16, 24 or 32 bytes long, or cipher.init throws.
        Key key = new SecretKeySpec(keyBytes, ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key);

        byte[] result = cipher.doFinal(content);

        return result;
    }

    public static byte[] encrypt2Bytes(byte[] keyByyes, String content) throws Exception {
        return encryptBytes2Bytes(keyByyes, content.getBytes());
    }

    public static String encrypt(byte[] keyByyes, String content) throws Exception {
        return byte2hex(encrypt2Bytes(keyByyes, content));
    }

    public static String encrypt2Base64Str(byte[] keyByyes, String content) throws Exception {
        return new String( Base64.encodeBase64(encrypt2Bytes(keyByyes, content)));
    }

    /**
     * @param keyBytes
     * @param encryptedData
     * @return 返回解密数据
     */
    public static byte[] decryptBytes2Bytes(byte[] keyBytes, byte[] encryptedData) throws Exception {

        Key key = new SecretKeySpec(keyBytes, ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key);

        byte[] decryptedData = cipher.doFinal(encryptedData);
        return decryptedData;
    }

    /**
     * Takes the hex that encrypt produces, two digits per byte, in either letter case.
     */
    public static String decrypt(byte[] keyBytes, String encryptedData) throws Exception {
        return decryptFromBytes(keyBytes, hex2byte(encryptedData));
    }

    public static byte[] decrypt2Bytes(byte[] keyBytes, String encryptedData) throws Exception {
        return decryptBytes2Bytes(keyBytes, hex2byte(encryptedData));
    }

    public static String decryptFromBytes(byte[] keyBytes, byte[] encryptedData) throws Exception {
        return new String(decryptBytes2Bytes(keyBytes, encryptedData), StandardCharsets.UTF_8);
    }

    public static String decryptFromBase64Str(byte[] keyBytes, String encryptedData) throws Exception {
        return decryptFromBytes(keyBytes, Base64.decodeBase64(encryptedData.getBytes()));
    }

    static byte[] hex2byte(String strHex) {
        if (strHex == null)
            return null;
        // An odd length returns null instead of throwing, since the last byte would have only one
        // digit; a pair that is not hex makes parseInt throw NumberFormatException.
        int l = strHex.length();
        if (l % 2 == 1)
            return null;
        byte[] b = new byte[l / 2];
        for (int i = 0; i != l / 2; i++) {
            // Example: "0aFF" gives 0x0A, then 0xFF, which the byte cast stores as -1.
            b[i] = (byte) Integer.parseInt(strHex.substring(i * 2, i * 2 + 2),
                    16);
        }
        return b;
    }

    static String byte2hex(byte[] b) { // 二进制转十六进制字符串
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF stops sign extension, so byte -1 becomes "ff", not "ffffffff";
            // 0x0A gives the single digit "a", padded below to "0a".
            stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
            if (stmp.length() == 1)
                hs = hs + "0" + stmp;
            else
                hs = hs + stmp;
        }
        // Example: {0x0A, -1} becomes "0AFF".
        return hs.toUpperCase();
    }
}
