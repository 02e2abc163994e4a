// Stand-in for the cloud SDK's listener told when a device's scenes change.
package com.tuya.smart.sdk.api;

public interface IDevSceneListUpdateListener {
    void onDevSceneListUpdate();
}
