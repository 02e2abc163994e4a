/*
 * Encrypts and decrypts album files with AES in CBC mode. encryptFile writes a fresh random IV
 * followed by the ciphertext. decryptFile reads those 16 bytes back before deciphering the rest.
 * Both create the destination's parent folders, delete a partial output on any exception, and
 * return null instead of throwing.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the device album's files: AES/CBC/PKCS5Padding with the key's UTF-8 bytes (16, 24 or 32 of them);
 * a random 16-byte IV leads the encrypted file.
 */
public class EncryptUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    /** Encrypts origin into destPath; null when the key or a file can't be used. */
    public static File encryptFile(String key, File origin, String destPath) {
        File dest = new File(destPath);
        try (InputStream in = new FileInputStream(origin)) {
            byte[] iv = new byte[IV_LENGTH];
            // A new IV for each file means the same picture encrypts to different bytes each time.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key, iv);
            mkParent(dest);
            try (OutputStream out = new FileOutputStream(dest)) {
                // The IV is stored unencrypted at the head, for decryptFile to read back. A
                // 100-byte file becomes 16 + 112 = 128 bytes, because padding fills out to the
                // next 16-byte block.
                out.write(iv);
                // copy closes the CipherOutputStream. Closing it writes the final padded block and
                // closes the file.
                copy(in, new CipherOutputStream(out, cipher));
            }
            return dest;
        } catch (Exception e) {
            // Removes whatever was written before the failure.
            dest.delete();
            return null;
        }
    }

    /** Decrypts an encrypted stream into dest; null when the key doesn't open it. */
    public static File decryptFile(String key, InputStream in, File dest) {
        try (InputStream source = in) {
            byte[] iv = new byte[IV_LENGTH];
            int n = 0;
            // A read may return fewer than 16 bytes, so the loop keeps reading until the IV is
            // complete.
            while (n < IV_LENGTH) {
                int r = source.read(iv, n, IV_LENGTH - n);
                // A stream shorter than the IV returns null before any file is created.
                if (r < 0) {
                    return null;
                }
                n += r;
            }
            mkParent(dest);
            try (OutputStream out = new FileOutputStream(dest)) {
                // Any exception while deciphering reaches the catch below, which deletes the
                // partial output.
                copy(new CipherInputStream(source, cipher(Cipher.DECRYPT_MODE, key, iv)), out);
            }
            return dest;
        } catch (Exception e) {
            dest.delete();
            return null;
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // The key's UTF-8 bytes must number 16, 24 or 32. Any other length makes init throw, so
        // the caller gets null.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static void mkParent(File f) {
        File parent = f.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        // Closing the output here matters for the cipher stream, which only finishes its last
        // block on close.
        try (OutputStream o = out) {
            byte[] buf = new byte[8192];
            int r;
            // Stops at the end of the stream, where read returns -1.
            while ((r = in.read(buf)) > 0) {
                o.write(buf, 0, r);
            }
        }
    }
}
