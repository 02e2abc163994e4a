// Stand-in for the cloud SDK's relation listener registry.
package com.tuya.sdk.home.presenter;

import com.tuya.smart.home.sdk.cloud.InMemoryCloud;

public class TuyaReleationListenerManager {
    private static final TuyaReleationListenerManager INSTANCE = new TuyaReleationListenerManager();

    public static TuyaReleationListenerManager getInstance() {
        return INSTANCE;
    }

    public void onStart() {
    }

    public void unRegisterHomeStatusListener(long homeId) {
    }

    public void onDestroy() {
        InMemoryCloud.get().clearListeners();
    }
}
