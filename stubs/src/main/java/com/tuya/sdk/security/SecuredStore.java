// Stand-in for the cloud SDK's key derivation for local encrypted storage.
package com.tuya.sdk.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SecuredStore {
    private SecuredStore() {
    }

    /** A 32-hex-digit key derived from the name (a user id or a store name). */
    public static String securityUserKey(String name) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("store:" + name).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                sb.append(String.format("%02x", d[i]));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
