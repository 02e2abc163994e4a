// Stand-in for the cloud SDK's AES helper: encrypts text with the set key, Base64 output.
package com.tuya.smart.android.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private String algo = "AES";
    private byte[] keyValue = new byte[16];

    public void setALGO(String algo) {
        this.algo = algo;
    }

    public void setKeyValue(byte[] keyValue) {
        this.keyValue = keyValue;
    }

    public String encrypt(String text) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance(algo);
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyValue, "AES"));
        return new String(Base64.encodeBase64(c.doFinal(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    }
}
