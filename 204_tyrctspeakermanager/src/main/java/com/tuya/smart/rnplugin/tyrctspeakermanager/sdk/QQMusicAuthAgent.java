package com.tuya.smart.rnplugin.tyrctspeakermanager.sdk;

import android.content.Context;

/**
 * The app's agent for QQ Music authorisations that the voice service's page asks for: the QQ Music app id, the
 * app's private key and the url the QQ Music app calls back.
 */
public class QQMusicAuthAgent {
    final Context context;
    final String appId;
    final String privateKey;
    final String callbackUrl;

    public QQMusicAuthAgent(Context context, String appId, String privateKey, String callbackUrl) {
        this.context = context;
        this.appId = appId;
        this.privateKey = privateKey;
        this.callbackUrl = callbackUrl;
    }
}
