// Stand-in for the cloud SDK's bean of a device offered for a gateway group: whether it is in the group and
// whether it and its gateway are online.
package com.tuya.smart.android.device.bean;

public class GroupDeviceRespBean {
    private String devId;
    private String productId;
    private boolean checked;
    private boolean devOnline;
    private boolean gwOnline;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isDevOnline() {
        return devOnline;
    }

    public void setDevOnline(boolean devOnline) {
        this.devOnline = devOnline;
    }

    public boolean isGwOnline() {
        return gwOnline;
    }

    public void setGwOnline(boolean gwOnline) {
        this.gwOnline = gwOnline;
    }
}
