// Stand-in for the cloud SDK's product bean: a product's schema and UI configuration.
package com.tuya.smart.sdk.bean;

import java.io.Serializable;
import java.util.Map;

public class ProductBean implements Serializable {
    // its panel's settings, its texts' change time
    private Map<String, Object> uiConfig;
    private long i18nTime;

    private String id;
    private String name;
    private String category;
    /** The category code a mesh product's nodes answer to in a multicast (its "pcc"). */
    private String meshCategory;
    /** The product's sub-category code, e.g. "wf_zig_sp" for a camera base station. */
    private String categoryCode;
    private String schema;
    private Map<String, Object> panelConfig;
    private boolean sigMesh;
    private boolean infraredSubDevDisplayInList;
    private ShortCutBean shortcut;
    private SchemaInfo schemaInfo;
    /** Bit flags of the product's radios: 1 Wi-Fi; 8 alone is an NB-IoT product. */
    private int capability = 1;
    private long attribute;
    /** The url of its picture (its devices' icon until they get one of their own). */
    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /** Feature bits of the product (bit 12: low power). */
    public long getAttribute() {
        return attribute;
    }

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMeshCategory() {
        return meshCategory;
    }

    public void setMeshCategory(String meshCategory) {
        this.meshCategory = meshCategory;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public Map<String, Object> getPanelConfig() {
        return panelConfig;
    }

    public void setPanelConfig(Map<String, Object> panelConfig) {
        this.panelConfig = panelConfig;
    }

    public boolean isSigMesh() {
        return sigMesh;
    }

    public void setSigMesh(boolean sigMesh) {
        this.sigMesh = sigMesh;
    }

    public boolean isInfraredSubDevDisplayInList() {
        return infraredSubDevDisplayInList;
    }

    public void setInfraredSubDevDisplayInList(boolean infraredSubDevDisplayInList) {
        this.infraredSubDevDisplayInList = infraredSubDevDisplayInList;
    }

    public ShortCutBean getShortcut() {
        return shortcut;
    }

    public void setShortcut(ShortCutBean shortcut) {
        this.shortcut = shortcut;
    }

    public SchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    public void setSchemaInfo(SchemaInfo schemaInfo) {
        this.schemaInfo = schemaInfo;
    }
    public boolean hasSigMesh() {
        return sigMesh;
    }

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public boolean hasWifi() {
        return (capability & 1) != 0;
    }

    public static class SchemaInfo implements Serializable {
        private Map<String, com.tuya.smart.android.device.bean.SchemaBean> schemaMap;
        private Map<String, com.tuya.smart.android.device.bean.SchemaBean> dpCodeSchemaMap;
        private String schemaExt;

        public Map<String, com.tuya.smart.android.device.bean.SchemaBean> getSchemaMap() {
            return schemaMap;
        }

        public void setSchemaMap(Map<String, com.tuya.smart.android.device.bean.SchemaBean> schemaMap) {
            this.schemaMap = schemaMap;
        }

        public Map<String, com.tuya.smart.android.device.bean.SchemaBean> getDpCodeSchemaMap() {
            return dpCodeSchemaMap;
        }

        public void setDpCodeSchemaMap(Map<String, com.tuya.smart.android.device.bean.SchemaBean> dpCodeSchemaMap) {
            this.dpCodeSchemaMap = dpCodeSchemaMap;
        }

        public String getSchemaExt() {
            return schemaExt;
        }

        public void setSchemaExt(String schemaExt) {
            this.schemaExt = schemaExt;
        }
    }

    public Map<String, Object> getUiConfig() {
        return uiConfig;
    }

    public void setUiConfig(Map<String, Object> uiConfig) {
        this.uiConfig = uiConfig;
    }

    /** When the product's texts last changed (its panels fetch them again then). */
    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    // ---- the panel its devices open (UiInfo), its language pack, group support
    private UiInfo uiInfo = new UiInfo();

    public UiInfo getUiInfo() {
        return uiInfo;
    }

    public void setUiInfo(UiInfo uiInfo) {
        this.uiInfo = uiInfo;
    }

    private boolean supportGroup;
    private boolean supportSGroup;

    /** Its devices can be put into a group. */
    public boolean isSupportGroup() {
        return supportGroup;
    }

    public void setSupportGroup(boolean supportGroup) {
        this.supportGroup = supportGroup;
    }

    /** Its devices form standard Wi-Fi groups (picked by device, of one product). */
    public boolean isSupportSGroup() {
        return supportSGroup;
    }

    public void setSupportSGroup(boolean supportSGroup) {
        this.supportSGroup = supportSGroup;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }
}
