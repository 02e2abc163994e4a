/*
 * Declares the single bridge call, which returns user info through callbacks.
 */
package com.tuya.smart.rnplugin.tyrctusermanager;

import com.facebook.react.bridge.Callback;

public interface ITYRCTUserManagerSpec {

    void getUserInfo(Callback success, Callback failed);
}
