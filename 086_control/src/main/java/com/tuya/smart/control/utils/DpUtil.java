/*
 * Checks whether a data point code names a numbered instance of a switch type.
 */
package com.tuya.smart.control.utils;

import android.text.TextUtils;

import com.tuya.smart.utils.NumberUtils;

/**
 * @description Dps相关工具类
 */
public class DpUtil {

    public static boolean isDpCodeSwitchNumber(String switchType,String code){
        if (TextUtils.isEmpty(switchType) || TextUtils.isEmpty(code)) {
            return false;
        }
        // A code made only of underscores splits to an empty array, so the method returns false
        // before indexing it.
        String[] codes = code.split("_");
        if (null == codes || codes.length == 0) {
            return false;
        }
        // Example: type "switch" with code "switch_1" passes when NumberUtils.isNumber accepts
        // "1". The type may appear anywhere in the code.
        if (code.contains(switchType) && NumberUtils.isNumber(codes[codes.length - 1])) {
            return true;
        }
        return false;
    }
}
