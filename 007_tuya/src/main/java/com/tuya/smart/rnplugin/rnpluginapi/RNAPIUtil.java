package com.tuya.smart.rnplugin.rnpluginapi;

import com.facebook.react.modules.systeminfo.ReactNativeVersion;

/**
 * The React Native version the app's panels run on, as the cloud matches panels to it
 * ("major.minor.patch").
 */
public class RNAPIUtil {

    public static String getAPPRNVersion() {
        return ReactNativeVersion.VERSION.get("major") + "." + ReactNativeVersion.VERSION.get("minor") + "."
                + ReactNativeVersion.VERSION.get("patch");
    }
}
