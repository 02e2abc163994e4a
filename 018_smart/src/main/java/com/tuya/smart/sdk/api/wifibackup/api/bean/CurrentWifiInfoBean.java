/*
 * Describes the network in use as an SSID, integer signal, network and version values, and a hash;
 * toString prints these five fields and then appends the inherited tId and devId.
 */
package com.tuya.smart.sdk.api.wifibackup.api.bean;

public class CurrentWifiInfoBean extends BaseInfo {

    public String ssid;
    public int signal;

    public int network;

    public int version;

    public String hash;

    public String toString() {
        return "CurrentWifiInfoBean{ssid='" + this.ssid + '\'' +
                ", signal=" + this.signal +
                ", network=" + this.network +
                ", version=" + this.version +
                ", hash='" + this.hash + '\'' +
                ", tId='" + this.tId + '\'' +
                ", devId='" + this.devId + '\'' +
                '}';
    }
}
