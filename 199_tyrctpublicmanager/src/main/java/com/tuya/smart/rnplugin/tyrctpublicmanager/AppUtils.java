package com.tuya.smart.rnplugin.tyrctpublicmanager;

import android.content.Context;

import com.tuya.smart.utils.CommonUtil;

/**
 * The app's own facts a panel is told.
 */
class AppUtils {

    static String getAppVersionName(Context context) {
        return CommonUtil.getAppVersionName(context);
    }
}
