/*
 * Holds one candidate device for a group list: the SDK device bean plus its online flag, home and
 * room names, product id and whether the user has selected it. It has no logic, and every field is
 * a plain getter and setter pair.
 */
package com.tuya.smart.panel.group.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

public class GroupDeviceDetailBean {

    private boolean isOnline;
    private String belongHomeName; //所属家庭名称
    private String belongRoomName; //所属房间名称
    private String productId; //pid
    private DeviceBean deviceBean;
    /**
     * Selection flag changed by list taps; ZigbeeControllerGroupActivity enables its done button
     * only while at least one bean has it set.
     */
    private boolean checked;

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public String getBelongHomeName() {
        return belongHomeName;
    }

    public void setBelongHomeName(String belongHomeName) {
        this.belongHomeName = belongHomeName;
    }

    public String getBelongRoomName() {
        return belongRoomName;
    }

    public void setBelongRoomName(String belongRoomName) {
        this.belongRoomName = belongRoomName;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public boolean isChecked() {
        return checked;
    }


    public String getProductId() {
        return productId;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

}
