package com.tuya.smart.home.sdk.cloud;

import java.util.Map;

/**
 * Reads the cloud stand-in's record of the verification codes it has sent (what the user would
 * read from the SMS or e-mail).
 */
public final class SentCodes {

    private SentCodes() {
    }

    /** The last code sent to that phone number or e-mail address (any dialling code), or null. */
    public static String lastCodeFor(String username) {
        InMemoryCloud cloud = InMemoryCloud.get();
        synchronized (cloud) {
            for (Map.Entry<String, String> e : cloud.verifyCodes.entrySet()) {
                if (e.getKey().endsWith(":" + username)) {
                    return e.getValue();
                }
            }
        }
        return null;
    }
}
