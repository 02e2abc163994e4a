/*
 * Group launch options that add the group's data point codes as a nested Bundle under "dpCodes".
 */
package com.tuya.smart.panel.base.bean;

import com.tuya.smart.panel.reactnative.utils.TypesUtil;

import java.util.Map;

public class GroupLaunchOption extends BaseLaunchOption {

    public void setDpCodes(Map<String, Object> dpCodes) {
        bundle.putBundle("dpCodes", TypesUtil.mapToBundle(dpCodes));
    }
}
