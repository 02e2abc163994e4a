// Stand-in for the cloud SDK's device sharing: shares the in-memory cloud keeps.
package com.tuya.smart.home.sdk.cloud;

import com.tuya.smart.home.sdk.api.ITuyaHomeDeviceShare;
import com.tuya.smart.sdk.api.IResultCallback;

public class CloudDeviceShare implements ITuyaHomeDeviceShare {
    public static final CloudDeviceShare INSTANCE = new CloudDeviceShare();

    @Override
    public void removeReceivedDevShare(String devId, IResultCallback callback) {
        InMemoryCloud.done(InMemoryCloud.get().removeReceivedShare(devId), callback);
    }
}
