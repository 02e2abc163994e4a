/*
 * Holds a product's id and its configuration metadata as filled in from JSON. The nested
 * ConfigMetasBean maps snake_case JSON keys onto camelCase properties through fastjson's
 * JSONField, placed on both the getter and the setter so that parsing and writing use the same
 * key. Every metadata value is kept as a String, and callers do any further parsing.
 */
package com.tuya.smart.camera.base.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ProductConfigBean {


    private String productId;
    /**
     * Stays null when the JSON has no matching entry.
     */
    private ConfigMetasBean configMetas;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public ConfigMetasBean getConfigMetas() {
        return configMetas;
    }

    public void setConfigMetas(ConfigMetasBean configMetas) {
        this.configMetas = configMetas;
    }

    /**
     * Declared static so it can be created without an enclosing ProductConfigBean instance.
     */
    public static class ConfigMetasBean {

        private String cloudAccessModule;
        private String upLinkCommCaps;
        private String moduleCateType;
        private String deviceAccessModule;
        private String accessModuleId;
        private String trafficRenewal4g;



        /**
         * If a key is renamed, both annotations must change together, or reading and writing will
         * use different names.
         */
        @JSONField(name = "cloud_access_module")
        public String getCloudAccessModule() {
            return cloudAccessModule;
        }
        @JSONField(name = "cloud_access_module")
        public void setCloudAccessModule(String cloudAccessModule) {
            this.cloudAccessModule = cloudAccessModule;
        }
        @JSONField(name = "up_link_comm_caps")
        public String getUpLinkCommCaps() {
            return upLinkCommCaps;
        }
        @JSONField(name = "up_link_comm_caps")
        public void setUpLinkCommCaps(String upLinkCommCaps) {
            this.upLinkCommCaps = upLinkCommCaps;
        }
        /**
         * This key starts with digits, so it cannot be a Java identifier, and only this annotation
         * links it to the field.
         */
        @JSONField(name = "10303_module_cate_type")
        public String getModuleCateType() {
            return moduleCateType;
        }
        @JSONField(name = "10303_module_cate_type")
        public void setModuleCateType(String moduleCateType) {
            this.moduleCateType = moduleCateType;
        }
        @JSONField(name = "device_access_module")
        public String getDeviceAccessModule() {
            return deviceAccessModule;
        }
        @JSONField(name = "device_access_module")
        public void setDeviceAccessModule(String deviceAccessModule) {
            this.deviceAccessModule = deviceAccessModule;
        }
        @JSONField(name = "access_module_id")
        public String getAccessModuleId() {
            return accessModuleId;
        }
        @JSONField(name = "access_module_id")
        public void setAccessModuleId(String accessModuleId) {
            this.accessModuleId = accessModuleId;
        }
        /**
         * Stored as a String rather than a boolean or number, so callers must interpret the value.
         */
        @JSONField(name = "traffic_renewal_4g")
        public String getTrafficRenewal4g() {
            return trafficRenewal4g;
        }
        @JSONField(name = "traffic_renewal_4g")
        public void setTrafficRenewal4g(String trafficRenewal4g) {
            this.trafficRenewal4g = trafficRenewal4g;
        }
    }
}
