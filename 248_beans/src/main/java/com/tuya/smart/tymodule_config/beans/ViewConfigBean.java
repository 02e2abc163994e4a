/*
 * Holds a string-to-string configuration map that starts empty and is handed straight to callers.
 */
package com.tuya.smart.tymodule_config.beans;

import java.util.HashMap;
import java.util.Map;

public class ViewConfigBean {
    private Map<String, String> configMap;

    public ViewConfigBean() {
        configMap = new HashMap<>();
    }

    public Map<String, String> getConfig() {
        // Returns the field's own map, so any changes a caller makes show up in this bean.
        return configMap;
    }
}
