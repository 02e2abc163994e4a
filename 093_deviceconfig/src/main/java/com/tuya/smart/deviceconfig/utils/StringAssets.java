package com.tuya.smart.deviceconfig.utils;

/**
 * The pairing settings shipped as the asset asset_resource.json: the name prefix(es) of the devices' hotspots
 * (AP mode), several separated by "|".
 */
public class StringAssets {
    private String ap_mode_ssid;

    public String getAp_mode_ssid() {
        return ap_mode_ssid;
    }

    public void setAp_mode_ssid(String ap_mode_ssid) {
        this.ap_mode_ssid = ap_mode_ssid;
    }
}
