/*
 * Encrypts and decrypts with a raw byte key through the standard Cipher API, using "AES" unless a
 * caller names another algorithm. Plaintext strings become bytes with the platform default
 * charset, while decrypted bytes are read back as UTF-8. Ciphertext travels as raw bytes,
 * uppercase hex or Base64. The hex forms from encrypt are read back by decrypt and decrypt2Bytes
 * through the private hex codecs at the end.
 */
package com.tuya.smart.android.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesDefaultUtil {

    private static final String ALGORITHM = "AES";

    public static byte[] encryptBytes2Bytes(byte[] seed, byte[] clear) throws Exception {
        return encryptBytes2Bytes(seed, clear, ALGORITHM);
    }

    public static byte[] encryptBytes2Bytes(byte[] seed, byte[] clear, String algorithm) throws Exception {
        // The key bytes are used as given, so their length must suit the algorithm (AES takes 16,
        // 24 or 32 bytes), or init throws.
        Key key = new SecretKeySpec(seed, algorithm);
        // A bare "AES" leaves mode and padding to the provider default, and the decrypt side asks
        // for the same string so both sides agree.
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    public static byte[] encrypt2Bytes(byte []seed, String clear) throws Exception {
        // getBytes() without a charset uses the platform default.
        byte[] encrypted = encryptBytes2Bytes(seed, clear.getBytes());
        return encrypted;
    }

    public static String encrypt(byte []seed, String clear) throws Exception {
        byte[] encrypted = encrypt2Bytes(seed, clear);
        return byte2hex(encrypted);
    }

    public static String encrypt2Base64Str(byte []seed, String clear) throws Exception {
        byte[] encrypted = encrypt2Bytes(seed, clear);
        return new String(Base64.encodeBase64(encrypted));
    }

    public static byte[] decryptBytes2Bytes(byte[] seed, byte[] encrypted) throws Exception {
        return decryptBytes2Bytes(seed, encrypted, ALGORITHM);
    }

    /**
     * 恢复解密后的原文
     */
    public static byte[] decryptBytes2Bytes(byte[] seed, byte[] encrypted, String algorithm) throws Exception {
        Key key = new SecretKeySpec(seed, algorithm);
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] decrypted= cipher.doFinal(encrypted);
        return decrypted;
    }

    public static String decrypt(byte[] seedHex, String encrypted) throws Exception {
        // hex2byte returns null for null or odd-length text, and that null is handed straight to
        // decryption.
        String decrypted = decryptFromBytes(seedHex, hex2byte(encrypted));
        return decrypted;
    }

    /**
     * @param encrypted 需要解密文本
     */
    public static byte[] decrypt2Bytes(byte[] seedHex, String encrypted) throws Exception {
        byte[] decrypted = decryptBytes2Bytes(seedHex, hex2byte(encrypted));
        return decrypted;
    }

    public static String decryptFromBytes(byte[] seedHex, byte[] bytes) throws Exception {
        String clear = new String(decryptBytes2Bytes(seedHex, bytes), StandardCharsets.UTF_8);
        return clear;
    }

    public static String decryptFromBase64Str(byte[] seedHex, String base64Str) throws Exception {
        String clear = decryptFromBytes(seedHex, Base64.decodeBase64(base64Str.getBytes()));
        return clear;
    }

    /**
     * 将16进制转换为二进制
     */
    static byte[] hex2byte(String hexStr) {
        if (hexStr == null) {
            return null;
        }

        int len = hexStr.length();
        // An odd length cannot be split into byte pairs, so "ABC" gives null.
        if (len % 2 == 1) {
            return null;
        }

        byte[] bytes = new byte[len / 2];

        for (int i = 0; i != len / 2; i++) {
            // Each two-character pair is read in base 16, so "FF" is 255 and casts to the byte -1.
            // A non-hex character throws NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16);
        }

        return bytes;
    }

    /**
     * 将二进制转换成16进制
     *
     * intToHexString 不适用byte =0x86,转换0xffffff86，因此自定义byte转16进制算法
     */
    static String byte2hex(byte[] byteArray) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < byteArray.length; i++) {
            String stmp = Integer.toHexString(byteArray[i] & 0xFF);
            // Values below 16 give one digit and are zero-padded: 0x05 becomes "05", which keeps
            // two characters per byte for hex2byte.
            if (stmp.length() == 1) {
                stringBuilder.append("0").append(stmp);
            } else {
                stringBuilder.append(stmp);
            }
        }
        // Upper case is cosmetic here, since hex2byte parses either case.
        return stringBuilder.toString().toUpperCase();
    }
}
