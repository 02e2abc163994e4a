// Stand-in for the cloud SDK's device facade: publishes data points to the in-memory cloud and relays reports.
package com.tuya.smart.home.sdk.cloud;


public class CloudDevice implements com.tuya.smart.sdk.api.ITuyaDevice {
    private final String devId;

    public CloudDevice(String devId) {
        this.devId = devId;
    }
}
