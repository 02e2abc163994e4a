/*
 * Holds the view-name to class-name map parsed from the JSON config.
 */
package com.tuya.smart.uikit.internal;

import com.tuya.smart.api.model.ApiModel;

import java.util.HashMap;
import java.util.Map;

public class ViewConfigBean extends ApiModel {
    public Map<String, String> configMap = new HashMap<>();
}
