/*
 * Declares the bridge calls for checking QQ support, the deprecated QQ login, and QQ Music login
 * by dsn, each answering through callbacks.
 */
package com.tuya.smart.rnplugin.tyrctspeakermanager;

import com.facebook.react.bridge.Callback;

public interface ITYRCTSpeakerManagerSpec {
    void isQQSupported(Callback success);

    /**
     * @deprecated 请勿使用！！！
     */
    @Deprecated
    void doQQLogin(String scope, Callback success, Callback failed);

    void doQQMusicLogin(String dsn, Callback success, Callback failed);
}
