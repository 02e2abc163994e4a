// Stand-in for the cloud SDK's group bean: devices controlled together.
package com.tuya.smart.sdk.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GroupBean implements Serializable {
    // data points by code
    private Map<String, Object> dpCodes;

    private long id;
    private String name;
    private String productId;
    private String iconUrl;
    private String localKey;
    private String pv;
    private long time;
    private int displayOrder;
    private boolean share;
    private List<String> devIds;
    private Map<String, Object> dps;
    private Map<String, String> dpName;
    private List<DeviceBean> deviceBeans;
    private String meshId;
    private String localId;
    private String category;
    private int type;
    private int homeDisplayOrder;

    public int getDeviceNum() {
        return devIds == null ? 0 : devIds.size();
    }

    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    /** 0: a Wi-Fi group; other values name mesh / zigbee groups. */
    public int getType() {
        return type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }

    public List<String> getDevIds() {
        return devIds;
    }

    public void setDevIds(List<String> devIds) {
        this.devIds = devIds;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public Map<String, String> getDpName() {
        return dpName;
    }

    public void setDpName(Map<String, String> dpName) {
        this.dpName = dpName;
    }

    public List<DeviceBean> getDeviceBeans() {
        return deviceBeans;
    }

    public void setDeviceBeans(List<DeviceBean> deviceBeans) {
        this.deviceBeans = deviceBeans;
    }

    // ---- standard (Wi-Fi) groups, the number of its devices
    private boolean standard;

    /** A standard group: devices of one product picked one by one. */
    public boolean isStandard() {
        return standard;
    }

    public void setStandard(boolean standard) {
        this.standard = standard;
    }

    public String getMeshId() {
        return meshId;
    }

    // ---- mesh groups (none here: a plain cloud group unless set)

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public Map<String, Object> getDpCodes() {
        return dpCodes;
    }

    public void setDpCodes(Map<String, Object> dpCodes) {
        this.dpCodes = dpCodes;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /** 1 for a Bluetooth mesh group. */
    public void setType(int type) {
        this.type = type;
    }
}
