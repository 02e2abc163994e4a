/*
 * Checks whether a dpid names a dpCode followed by a numeric suffix.
 */
package com.tuya.smart.panel.base.utils;

import android.text.TextUtils;

import com.tuya.smart.utils.NumberUtils;

public class DpUtil {


    /**
     * @param dpCode dpCode 的类型
     */
    public static boolean isDpCodeSwitchNumber(String dpCode, String dpid) {
        if (TextUtils.isEmpty(dpCode) || TextUtils.isEmpty(dpid)) {
            return false;
        }
        String[] arrays = dpid.split("_");
        // split drops trailing empty strings, so a dpid made only of underscores gives an empty
        // array.
        if (null == arrays || arrays.length == 0) {
            return false;
        }

        // Uses a substring match. For example, with dpCode "switch" and dpid "switch_2", the last
        // segment "2" must pass NumberUtils.isNumber.
        return dpid.contains(dpCode) && NumberUtils.isNumber(arrays[arrays.length -1]);
    }
}
