/*
 * Activation parameters combining address, uuid and mac with SSID, password and token;
 * phase1Timeout defaults to 60000, while timeout has no default and stays 0 unless set.
 */
package com.tuya.smart.sdk.bean;

public class MultiModeActivatorBean {
    public String address;
    public long homeId;
    public int deviceType;
    public String uuid;
    public String mac;
    public String ssid;
    public String pwd;
    public String token;
    public long phase1Timeout = 60 * 1000;
    public long timeout;
    public String devId;
}
