/*
 * Mutable holder for one device that is scanned or being configured. It carries a configuration
 * kind, a progress status, and a display name, id and icon, plus optional gateway, device,
 * lightning-search, token and error objects. The kind constants (0x0001 to 0x0009) and the status
 * constants (0x00001001 to 0x00001003) use ranges that never overlap. Nothing checks that the
 * stored ints are one of these constants, since the setters store any value they get. Object
 * fields keep the reference passed in rather than a copy.
 */
package com.tuya.smart.deviceconfig.base.bean;

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.home.sdk.bean.LightningSearchBean;
import com.tuya.smart.interior.config.bean.ActiveTokenBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

public class DeviceScanConfigBean {

    public DeviceScanConfigBean() {
    }

    /**
     * Configuration state: WiFi configuration
     */
    public final static int DEVICE_CONFIG_TYPE_WIFI = 0x0001;
    /**
     * Configuration state: BLE configuration
     */
    public final static int DEVICE_CONFIG_TYPE_BLE = 0x0002;
    /**
     * Further configuration kinds, numbered on from the WiFi and BLE values. Each is a distinct
     * small int, so a value from getDeviceType() can be compared against it with ==.
     */
    public final static int DEVICE_CONFIG_TYPE_GATEWAY = 0x0003;
    public final static int DEVICE_CONFIG_TYPE_MESH_GATEWAY = 0x0004;
    public final static int DEVICE_CONFIG_TYPE_MESH_SUB = 0x0005;
    public final static int DEVICE_CONFIG_TYPE_BLE_WIFI = 0x0006;
    public final static int DEVICE_CONFIG_TYPE_SIGMESH_SUB = 0x0007;
    public final static int DEVICE_CONFIG_TYPE_GATEWAY_SUB = 0x0008;
    public final static int DEVICE_CONFIG_TYPE_WIFI_LIGHTNING = 0x0009;

    /**
     * Status codes sit in the 0x1000 range. A new bean starts at BEGIN, and callers move it to
     * FAILURE or SUCCESS through setConfigStatus.
     */
    public final static int DEVICE_CONFIG_STATUS_BEGIN = 0x00001001;

    public final static int DEVICE_CONFIG_STATUS_FAILURE = 0x00001002;

    public final static int DEVICE_CONFIG_STATUS_SUCCESS = 0x00001003;

    /**
     * Defaults to 0, which matches none of the DEVICE_CONFIG_TYPE_ constants until setDeviceType
     * is called.
     */
    private int deviceType  ;

    /**
     * Configuration name.
     */
    private String deviceConfigName;
    /**
     * Configuration identifier.
     */
    private String deviceConfigId;
    /**
     * Configure the icon field.
     */
    private String deviceConfigIcon;

    /**
     * getData returns this same list object, so a caller that changes the returned list changes
     * this bean too.
     */
    private ArrayList<String> data;
    private  String extra;

    /**
     * Gateway information.
     */
    private GwInfoBean gwInfoBean;
    /**
     * Equipment information.
     */
    private DeviceBean deviceBean;


    private LightningSearchBean LightningBean;

    public LightningSearchBean getLightningBean() {
        return LightningBean;
    }

    public void setLightningBean(LightningSearchBean lightningBean) {
        LightningBean = lightningBean;
    }

    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    private TyDeviceActiveLimitBean errorRespBean;

    public TyDeviceActiveLimitBean getErrorRespBean() {
        return errorRespBean;
    }

    public void setErrorRespBean(TyDeviceActiveLimitBean errorRespBean) {
        this.errorRespBean = errorRespBean;
    }

    private ActiveTokenBean activeTokenBean;

    public ActiveTokenBean getActiveTokenBean() {
        return activeTokenBean;
    }

    public void setActiveTokenBean(ActiveTokenBean activeTokenBean) {
        this.activeTokenBean = activeTokenBean;
    }

    /**
     * Selection is kept apart from configStatus, so toggling it leaves the status unchanged.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Starts at BEGIN rather than 0, so a freshly built bean already reports an in-progress
     * status.
     */
    private int configStatus = DEVICE_CONFIG_STATUS_BEGIN;

    public int getConfigStatus() {
        return configStatus;
    }

    public void setConfigStatus(int configStatus) {
        this.configStatus = configStatus;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceConfigId() {
        return deviceConfigId;
    }

    public void setDeviceConfigId(String deviceConfigId) {
        this.deviceConfigId = deviceConfigId;
    }

    public String getDeviceConfigName() {
        return deviceConfigName;
    }

    public void setDeviceConfigName(String deviceConfigName) {
        this.deviceConfigName = deviceConfigName;
    }

    public String getDeviceConfigIcon() {
        return deviceConfigIcon;
    }

    public void setDeviceConfigIcon(String deviceConfigIcon) {
        this.deviceConfigIcon = deviceConfigIcon;
    }

    public GwInfoBean getGwInfoBean() {
        return gwInfoBean;
    }

    public void setGwInfoBean(GwInfoBean gwInfoBean) {
        this.gwInfoBean = gwInfoBean;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }


    public ArrayList<String> getData() {
        return data;
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
