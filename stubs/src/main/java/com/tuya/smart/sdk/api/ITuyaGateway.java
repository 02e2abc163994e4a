// Stand-in for the cloud SDK's gateway handle: listens to the gateway's sub-devices.
package com.tuya.smart.sdk.api;

public interface ITuyaGateway {
    void registerSubDevListener(ISubDevListener listener);

    void unRegisterSubDevListener();

    /** The gateway's sub-devices (answered on the main thread). */
    void getSubDevList(ITuyaDataCallback<java.util.List<com.tuya.smart.sdk.bean.DeviceBean>> callback);
}
