/*
 * Data holder with public fields, both null until assigned: a string set and a map from string
 * keys to string sets.
 */
package com.tuya.smart.tymodule_config.beans;

import java.util.Map;
import java.util.Set;

public class XPlatformConfigBean {
    public Set<String> hybrid_plugins;
    public Map<String, Set<String>> rct_packages;
}
