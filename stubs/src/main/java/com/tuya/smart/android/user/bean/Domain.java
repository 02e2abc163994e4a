// Stand-in for the cloud SDK's user data-region bean.
package com.tuya.smart.android.user.bean;

import java.io.Serializable;

public class Domain implements Serializable {
    private String regionCode;
    private String mobileApiUrl;
    private String mobileMqttUrl;

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getMobileApiUrl() {
        return mobileApiUrl;
    }

    public void setMobileApiUrl(String mobileApiUrl) {
        this.mobileApiUrl = mobileApiUrl;
    }

    public String getMobileMqttUrl() {
        return mobileMqttUrl;
    }

    public void setMobileMqttUrl(String mobileMqttUrl) {
        this.mobileMqttUrl = mobileMqttUrl;
    }
}
