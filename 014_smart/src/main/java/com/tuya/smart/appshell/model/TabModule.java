/*
 * A model that wraps a list of tab configs under the field tabList.
 */
package com.tuya.smart.appshell.model;

import com.tuya.smart.api.model.ApiModel;
import com.tuya.smart.appshell.config.TabConfig;

import java.util.List;

public class TabModule extends ApiModel {
    public List<TabConfig> tabList;
}
