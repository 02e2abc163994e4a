// Stand-in for the cloud SDK's gateway interface: the sub-devices under a gateway (e.g. a camera base
// station), answered from the in-memory cloud's devices whose parent is the gateway.
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface ITuyaGateway {
    void getSubDevList(ITuyaDataCallback<List<DeviceBean>> callback);
}
