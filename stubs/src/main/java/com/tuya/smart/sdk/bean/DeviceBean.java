// Stand-in for the cloud SDK's device bean: one device with its data-point schema and values.
package com.tuya.smart.sdk.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DeviceBean implements Serializable {
    // the panel's data: RN panel UI (id_version, its config and phase), firmware versions, capability bits and
    // i18n stamp, data points by code
    private String ui;
    private String uiPhase;
    private Map<String, Object> uiConfig;
    private String bv;
    private long i18nTime;
    private Map<String, Object> dpCodes;

    public String devId;
    public String name;
    public String productId;
    private String category;
    public String iconUrl;
    private String localKey;
    public String meshId;
    public String nodeId;
    private String parentDevId;
    private String uuid;
    private int displayOrder;
    private long time;
    private Boolean isOnline;
    private boolean bleMesh;
    private boolean sigMesh;
    private boolean infraredSubDev;
    private boolean infraredWifi;
    public Boolean isShare = false;
    private String pv;
    private Map<String, Object> panelConfig;
    private Map<String, Object> dps;
    /** When each data point last changed (ms), by dp id. */
    private Map<String, Long> dpsTime = new java.util.HashMap<>();
    private Map<String, String> dpName;
    private Map<String, com.tuya.smart.android.device.bean.SchemaBean> schemaMap;
    private ProductBean productBean;
    private String timezoneId;
    private String mac;
    private int ability;
    private List<Integer> otaUpgradeModes;
    private boolean virtual;
    private boolean supportAutoUpgrade;
    private boolean bluetooth;
    private boolean singleBle;
    private boolean sigMeshWifi;
    private boolean zigBeeSubDev;
    private String schemaExt;
    private int homeDisplayOrder;
    private long dpMaxTime;
    private long errorCode;
    private String gwType = "s";
    private String runtimeEnv = "prod";
    private List<DevUpgradeStatus> devUpgradeStatus;

    /** A firmware channel's upgrade state (2 = upgrading). */
    public static class DevUpgradeStatus implements Serializable {
        private int upgradeStatus;

        public int getUpgradeStatus() {
            return upgradeStatus;
        }

        public void setUpgradeStatus(int upgradeStatus) {
            this.upgradeStatus = upgradeStatus;
        }
    }

    /** A device that reaches the cloud over its own Wi-Fi (not BLE, mesh or a gateway). */
    public boolean isWifiDevice() {
        return !bluetooth && !bleMesh && !sigMesh && parentDevId == null;
    }

    public boolean isBlueMesh() {
        return bleMesh;
    }

    public boolean isBleMeshWifi() {
        return bleMesh && productBean != null && productBean.hasWifi();
    }

    public boolean isBlueMeshWifi() {
        return isBleMeshWifi();
    }

    public int getHomeDisplayOrder() {
        return homeDisplayOrder;
    }

    public void setHomeDisplayOrder(int homeDisplayOrder) {
        this.homeDisplayOrder = homeDisplayOrder;
    }

    /** When the device last reported a data point. */
    public long getDpMaxTime() {
        return dpMaxTime;
    }

    public void setDpMaxTime(long dpMaxTime) {
        this.dpMaxTime = dpMaxTime;
    }

    public long getErrorCode() {
        return errorCode;
    }

    public String getGwType() {
        return gwType;
    }

    public String getRuntimeEnv() {
        return runtimeEnv;
    }

    public List<DevUpgradeStatus> getDevUpgradeStatus() {
        return devUpgradeStatus;
    }

    /** The data-point schema as the cloud sends it: a JSON array of the schema entries. */
    public String getSchema() {
        return schemaMap == null ? "[]" : com.alibaba.fastjson.JSON.toJSONString(new java.util.ArrayList<>(schemaMap.values()));
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getParentDevId() {
        return parentDevId;
    }

    public void setParentDevId(String parentDevId) {
        this.parentDevId = parentDevId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean isBleMesh() {
        return bleMesh;
    }

    public void setBleMesh(boolean bleMesh) {
        this.bleMesh = bleMesh;
    }

    public boolean isSigMesh() {
        return sigMesh;
    }

    public void setSigMesh(boolean sigMesh) {
        this.sigMesh = sigMesh;
    }

    public boolean isInfraredSubDev() {
        return infraredSubDev;
    }

    public void setInfraredSubDev(boolean infraredSubDev) {
        this.infraredSubDev = infraredSubDev;
    }

    public boolean isInfraredWifi() {
        return infraredWifi;
    }

    public void setInfraredWifi(boolean infraredWifi) {
        this.infraredWifi = infraredWifi;
    }

    public Boolean getIsShare() {
        return isShare;
    }

    public void setIsShare(Boolean isShare) {
        this.isShare = isShare;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public Map<String, Object> getPanelConfig() {
        return panelConfig;
    }

    public void setPanelConfig(Map<String, Object> panelConfig) {
        this.panelConfig = panelConfig;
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

    public Map<String, com.tuya.smart.android.device.bean.SchemaBean> getSchemaMap() {
        return schemaMap;
    }

    public void setSchemaMap(Map<String, com.tuya.smart.android.device.bean.SchemaBean> schemaMap) {
        this.schemaMap = schemaMap;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }

    /** A Zigbee gateway: it can pair sub-devices. */
    public boolean hasConfigZigbee() {
        return "wg2".equals(getCategory());
    }

    /** A 433 MHz gateway: it can pair 433 sub-devices. */
    public boolean hasConfigSubpieces() {
        return "wg433".equals(getCategory());
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public String getMac() {
        return mac;
    }

    public int getAbility() {
        return ability;
    }

    /** How its firmware can be upgraded; empty when its network can't upgrade it. */
    public List<Integer> getOtaUpgradeModes() {
        return otaUpgradeModes;
    }

    public void setOtaUpgradeModes(List<Integer> otaUpgradeModes) {
        this.otaUpgradeModes = otaUpgradeModes;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public boolean isSupportAutoUpgrade() {
        return supportAutoUpgrade;
    }

    public void setSupportAutoUpgrade(boolean supportAutoUpgrade) {
        this.supportAutoUpgrade = supportAutoUpgrade;
    }

    public boolean isBluetooth() {
        return bluetooth;
    }

    public boolean isSingleBle() {
        return singleBle;
    }

    /** A Bluetooth device reachable over Bluetooth only, without a gateway. */
    public void setSingleBle(boolean singleBle) {
        this.singleBle = singleBle;
    }

    public boolean isSigMeshWifi() {
        return sigMeshWifi;
    }

    public boolean isZigBeeSubDev() {
        return zigBeeSubDev;
    }

    public void setZigBeeSubDev(boolean zigBeeSubDev) {
        this.zigBeeSubDev = zigBeeSubDev;
    }

    public String getParentId() {
        return parentDevId;
    }

    /** Reachable through the cloud. */
    public boolean isCloudOnline() {
        return Boolean.TRUE.equals(isOnline);
    }

    /** Reachable over the phone's own radio: there is none here. */
    public boolean getIsLocalOnline() {
        return false;
    }

    // ---- the kind of radio and link a device has (a plain Wi-Fi device unless set)

    /** A Zigbee gateway. */
    public boolean isZigBeeWifi() {
        return zigBeeWifi;
    }

    public void setZigBeeWifi(boolean zigBeeWifi) {
        this.zigBeeWifi = zigBeeWifi;
    }

    public void setBluetooth(boolean bluetooth) {
        this.bluetooth = bluetooth;
    }

    public boolean is433Wifi() {
        return false;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    /** The data points' display extras (percent inputs and the like), a JSON array. */
    public String getSchemaExt() {
        return schemaExt;
    }

    public void setSchemaExt(String schemaExt) {
        this.schemaExt = schemaExt;
    }

    public Map<String, Long> getDpsTime() {
        return dpsTime;
    }

    public void setDpsTime(Map<String, Long> dpsTime) {
        this.dpsTime = dpsTime;
    }

    /**
     * Capability bits of the device (1 << 13 cloud storage, 1 << 15 AI services, 1 << 28 face recognition; multi-control,
     * linkage, sync control, third-party services); none here unless set.
     */
    private long attribute;

    public long getAttribute() {
        return attribute;
    }

    // ---- the device's attribute bits, group support and kind (panel "more" menu)
    private long baseAttribute;
    private long devAttribute;
    private String cadv;
    private boolean zigBeeWifi;

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }

    /** Base capability bits (0x0400: network check). */
    public long getBaseAttribute() {
        return baseAttribute;
    }

    public void setBaseAttribute(long baseAttribute) {
        this.baseAttribute = baseAttribute;
    }

    /** Device capability bits (0x1000: device network settings). */
    public long getDevAttribute() {
        return devAttribute;
    }

    public void setDevAttribute(long devAttribute) {
        this.devAttribute = devAttribute;
    }

    /** A gateway's capability version. */
    public String getCadv() {
        return cadv;
    }

    public void setCadv(String cadv) {
        this.cadv = cadv;
    }

    /** Whether devices of its product can be put into a group. */
    public boolean isSupportGroup() {
        return productBean != null && productBean.isSupportGroup();
    }

    public boolean is433SubDev() {
        return false;
    }


    // ---- the panel a device opens (its product's UI), firmware and gateway details
    private String appRnVersion;
    private String verSw;
    private com.tuya.smart.android.hardware.bean.HgwBean hgwBean;

    private UiInfo uiInfo() {
        return productBean == null || productBean.getUiInfo() == null ? new UiInfo() : productBean.getUiInfo();
    }

    /** Its panel: "name_version" (as the cloud gave it, else its product's). */
    public String getUi() {
        return ui != null ? ui : uiInfo().getUi();
    }

    /** Whether the app has a React Native panel for it. */
    public boolean getRnFind() {
        return uiInfo().isRnFind();
    }

    /** The time stamp of its product's panel language pack (0: none). */
    public long getI18nTime() {
        return i18nTime != 0 || productBean == null ? i18nTime : productBean.getI18nTime();
    }

    /** The React Native version its panel is built for. */
    public String getAppRnVersion() {
        return appRnVersion == null ? uiInfo().getAppRnVersion() : appRnVersion;
    }

    public void setAppRnVersion(String appRnVersion) {
        this.appRnVersion = appRnVersion;
    }

    /** Its firmware version. */
    public String getVerSw() {
        return verSw;
    }

    public void setVerSw(String verSw) {
        this.verSw = verSw;
    }

    /** Its gateway type ("v": a virtual device). */
    public void setGwType(String gwType) {
        this.gwType = gwType;
    }

    /** The cloud environment it was made for ("prod" for a production device). */
    public void setRuntimeEnv(String runtimeEnv) {
        this.runtimeEnv = runtimeEnv;
    }

    /** Its local gateway details, when it is one (null otherwise). */
    public com.tuya.smart.android.hardware.bean.HgwBean getHgwBean() {
        return hgwBean;
    }

    /** The camera's capabilities (e.g. "p2pType"), as the camera layers read them; null unless set. */
    private Map<String, Object> skills;
    /** Its panel's kind ("NA" native, "RN") and name (e.g. "singleHalfFisheyeCamera"). */
    private String uiType;
    private String uiName;

    public Map<String, Object> getSkills() {
        return skills;
    }

    public void setSkills(Map<String, Object> skills) {
        this.skills = skills;
    }

    /** The kind of its panel: "RN", "H5" or "NA" (a native panel, e.g. a camera's); else its product's. */
    public String getUiType() {
        return uiType != null ? uiType : uiInfo().getType();
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    /** The native panel's name (for uiType "NA"); else its product's. */
    public String getUiName() {
        return uiName != null ? uiName : uiInfo().getName();
    }

    public void setUiName(String uiName) {
        this.uiName = uiName;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public String getUiPhase() {
        return uiPhase;
    }

    public Map<String, Object> getUiConfig() {
        return uiConfig;
    }

    public void setUiConfig(Map<String, Object> uiConfig) {
        this.uiConfig = uiConfig;
    }

    public String getBv() {
        return bv;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public Map<String, Object> getDpCodes() {
        return dpCodes;
    }

    public void setDpCodes(Map<String, Object> dpCodes) {
        this.dpCodes = dpCodes;
    }
}
