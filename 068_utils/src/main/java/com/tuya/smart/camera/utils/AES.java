package com.tuya.smart.camera.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts what a camera must read alone (a Wi-Fi password sent over MQTT): AES-128-CBC with
 * PKCS5 padding; the key is the MD5 of the device's local key followed by the request's id, the iv
 * the 16 characters of a new GUID, sent beside the cipher text (Base64).
 */
public class AES {
    private String iv;

    /** 16 random hexadecimal characters. */
    public static String getGUID() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public String encrypt(String text, String tId, String localKey) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest((localKey + tId).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException("AES is not available", e);
        }
    }
}
