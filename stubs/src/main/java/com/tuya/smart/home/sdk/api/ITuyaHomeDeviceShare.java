// Stand-in for the cloud SDK's device sharing interface (the members the app calls).
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaHomeDeviceShare {
    /** Gives back a device someone shared with the user. */
    void removeReceivedDevShare(String devId, IResultCallback callback);
}
