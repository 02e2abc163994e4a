// Stand-in for the home SDK's per-home facade of the in-memory cloud.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

public interface ITuyaHome {
    void getHomeDetail(ITuyaHomeResultCallback callback);
}
