// Stand-in for the cloud SDK's home instance: one home of the in-memory cloud.
package com.tuya.sdk.home.presenter;


public class TuyaHome implements com.tuya.smart.home.sdk.api.ITuyaHome {
    private final long homeId;

    public TuyaHome(long homeId) {
        this.homeId = homeId;
    }
}
