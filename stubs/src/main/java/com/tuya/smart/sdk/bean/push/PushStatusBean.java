// Stand-in for the device SDK's push status bean: whether the account receives push messages.
package com.tuya.smart.sdk.bean.push;

public class PushStatusBean {
    private String deviceId;
    private String isPushEnable;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIsPushEnable() {
        return isPushEnable;
    }

    public void setIsPushEnable(String isPushEnable) {
        this.isPushEnable = isPushEnable;
    }
}
