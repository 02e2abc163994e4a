package com.tuya.smart.rnplugin.tyrctspeakermanager.sdk;

import java.util.Map;

/**
 * Told how a QQ Music authorisation of a speaker ended (bound, or not) and of an unbinding, with the data for JS.
 */
public interface QQAuthResultListener {
    void onResult(boolean isBind, Map<String, Object> bindData);

    void onUnbind(boolean isBind, Map<String, Object> bindData);
}
