/*
 * Builds and parses the string ids that tag home-page cards as devices or groups. A device id is
 * "dev-" plus its devId, a group id is "group-" plus its numeric id, and the parse methods strip
 * those prefixes off again. It also reports BLE support from two boolean resources.
 */
package com.tuya.smart.homepage.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.homepage.common.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public final class ConfigUtil {

    private ConfigUtil() {

    }

    public static boolean hasSupportBLE(Context context){
        boolean isSupportMesh = context.getResources().getBoolean(R.bool.is_need_blemesh_support);
        boolean isSupportBle = context.getResources().getBoolean(R.bool.is_need_ble_support);
        // True when either the plain BLE flag or the BLE mesh flag resource is set.
        return isSupportBle || isSupportMesh;
    }

    public static String generateUIBeanID(DeviceBean data) {
        return "dev-" + getClientId(data);
    }

    public static String generateUIBeanID(GroupBean data) {
        return "group-" + getClientId(data);
    }

    public static String getClientId(DeviceBean data) {
        if (data != null) {
            return data.getDevId();
        }
        // A null device gives "", so generateUIBeanID then returns just "dev-".
        return "";
    }

    public static String getClientId(GroupBean data) {
        if (data != null) {
            // Example: a group with id 42 gives "42", so generateUIBeanID returns "group-42".
            return String.valueOf(data.getId());
        }
        return "";
    }


    public static boolean isDevice(String uiBeanId) {
        if (TextUtils.isEmpty(uiBeanId)) {
            return false;
        }

        return uiBeanId.startsWith("dev-");
    }

    public static boolean isGroup(String uiBeanId) {
        if (TextUtils.isEmpty(uiBeanId)) {
            return false;
        }

        return uiBeanId.startsWith("group-");
    }

    public static String parseDevIdFromUIBeanId(String uiBeanId) {
        if (TextUtils.isEmpty(uiBeanId)) {
            return "";
        }
        // Assumes the id starts with "dev-" (see isDevice) and removes the first four characters
        // either way; "dev-abc" gives "abc".
        return uiBeanId.substring("dev-".length());
    }

    public static long parseGroupIdFromUIBeanId(String uiBeanId) {
        if (TextUtils.isEmpty(uiBeanId)) {
            // A null or empty id gives -1. Otherwise the text after the prefix must parse as a
            // long, so "group-42" gives 42, and anything non-numeric makes Long.parseLong throw
            // NumberFormatException.
            return -1;
        }

        String longId = uiBeanId.substring("group-".length());
        return Long.parseLong(longId);
    }
}
