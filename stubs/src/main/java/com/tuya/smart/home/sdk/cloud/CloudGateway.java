// Stand-in for the cloud SDK's gateway handle: the in-memory cloud has no gateway traffic of its own, so a
// registered listener hears nothing until the store reports sub-device changes.
package com.tuya.smart.home.sdk.cloud;

import com.tuya.smart.sdk.api.ISubDevListener;
import com.tuya.smart.sdk.api.ITuyaGateway;

public class CloudGateway implements ITuyaGateway {
    private final String gwId;
    private ISubDevListener listener;

    public CloudGateway(String gwId) {
        this.gwId = gwId;
    }

    public String getGwId() {
        return gwId;
    }

    public ISubDevListener getListener() {
        return listener;
    }

    @Override
    public void registerSubDevListener(ISubDevListener listener) {
        this.listener = listener;
    }

    @Override
    public void unRegisterSubDevListener() {
        listener = null;
    }

    @Override
    public void getSubDevList(com.tuya.smart.sdk.api.ITuyaDataCallback<java.util.List<com.tuya.smart.sdk.bean.DeviceBean>> callback) {
        com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getSubDevList(gwId, callback);
    }
}
