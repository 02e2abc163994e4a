package com.tuya.smart.rnplugin.tyrctspeakermanager.sdk;

/**
 * The QQ Music app's public key the authorisation is checked with (the app's own value; set in init).
 */
public class OpenIDHelper {
    public static String QQ_MUSIC_PUBLIC_KEY = "";
}
