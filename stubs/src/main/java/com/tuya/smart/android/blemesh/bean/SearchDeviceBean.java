// Stand-in for the cloud SDK's mesh search result: a device heard over the mesh radio.
package com.tuya.smart.android.blemesh.bean;

import java.io.Serializable;

public class SearchDeviceBean implements Serializable {
    public String macAdress;

    public String getMacAdress() {
        return macAdress;
    }

    public void setMacAdress(String macAdress) {
        this.macAdress = macAdress;
    }
}
