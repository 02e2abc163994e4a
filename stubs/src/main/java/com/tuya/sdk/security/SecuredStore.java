// Stand-in for the SDK's key derivation: a user's storage key, derived from the id with SHA-256 (hex).
package com.tuya.sdk.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SecuredStore {

    public static String securityUserKey(String id) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(id).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                sb.append(String.format("%02x", digest[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
