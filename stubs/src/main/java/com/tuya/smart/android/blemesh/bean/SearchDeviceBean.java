// Stand-in for the BLE-mesh SDK's search result: one mesh device found nearby.
package com.tuya.smart.android.blemesh.bean;

public class SearchDeviceBean {
    private String macAdress;

    public String getMacAdress() {
        return macAdress;
    }

    public void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }
}
