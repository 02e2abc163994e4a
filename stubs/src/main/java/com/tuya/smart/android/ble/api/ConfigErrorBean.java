// Stand-in for the cloud SDK's BLE pairing error details.
package com.tuya.smart.android.ble.api;

public class ConfigErrorBean {
    public String errorCode;
    public String errorMsg;
    public String iconUrl;
    public String devId;
    public String name;
}
