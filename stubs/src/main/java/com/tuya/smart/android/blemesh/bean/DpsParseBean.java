// Stand-in for the cloud SDK's mesh data point query: which data point of which product kind (vendor id) to ask for.
package com.tuya.smart.android.blemesh.bean;

public class DpsParseBean {
    private final String vendorId;
    private final String dpId;

    public DpsParseBean(String vendorId, String dpId) {
        this.vendorId = vendorId;
        this.dpId = dpId;
    }

    public String getVendorId() {
        return vendorId;
    }

    public String getDpId() {
        return dpId;
    }
}
