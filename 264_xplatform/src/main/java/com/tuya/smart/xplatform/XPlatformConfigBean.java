/*
 * Holds the parsed config: RCT package class names per bizType, and hybrid plugin class names.
 */
package com.tuya.smart.xplatform;

import java.util.List;
import java.util.Map;

class XPlatformConfigBean {
    /**
     * RCT_Packages配置，支持key为bizType
     */
    public Map<String, List<String>> rct_packages;
    /**
     * hybrid插件配置
     */
    public List<String> hybrid_plugins;
}
