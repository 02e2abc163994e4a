/*
 * Builds the device, app and user description handed to hybrid web pages, plus a smaller map of
 * app identifiers. genAppInfo reads static fields of the network layer, the current user from the
 * home SDK and, when a context is given, the battery level and SIM operator from system services.
 * Each entry that depends on a missing user, context or service is left out rather than written as
 * null. The last two methods forward to WebContainerHelper.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.HashMap;
import java.util.Map;

public class AppInfoUtil {

    @NonNull
    public static JSONObject genAppInfo(HybridContext context) {
        JSONObject jsonObject = new JSONObject();
        // Fetched once at the start; when it is null, both service and phoneCode are omitted.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        jsonObject.put("appVersion", TuyaSmartNetWork.mAppVersion);
        jsonObject.put("os", "Android");
        jsonObject.put("osSystem", Build.VERSION.RELEASE);
        jsonObject.put("platform", Build.MODEL);
        jsonObject.put("lang", TuyaUtil.getLang(TuyaSmartNetWork.mAppContext));
        // BatteryManager.getIntProperty needs API 21, so older devices and calls without a context
        // get no ele entry.
        if (context != null && Build.VERSION.SDK_INT >= 21) {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if (batteryManager != null) {
                // This reads BATTERY_PROPERTY_CAPACITY, the remaining charge as a percentage,
                // and stores it as a string.
                int battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                jsonObject.put("ele", battery + "");
            }
        }
        jsonObject.put("ttid", TuyaSmartNetWork.getTtid());
        if (user != null) {
            jsonObject.put("service", user.getRegFrom());
        }
        if (context != null) {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                String operator = telManager.getSimOperator();
                // getSimOperator returns the SIM's MCC+MNC digits, so countryCode holds that
                // numeric string rather than a letter code.
                jsonObject.put("countryCode", operator);
            }
        }
        if (user != null) {
            jsonObject.put("phoneCode", user.getPhoneCode());
        }
        jsonObject.put("clientId", TuyaSmartNetWork.mAppId);

        return jsonObject;
    }

    public static Map<String, String> getExtraInfo() {
        // The keys differ from genAppInfo: appVer and sysVer are used, and platform holds the OS
        // name here but the device model there, so callers must use the names of the map they
        // read.
        Map<String, String> extraInfo = new HashMap<String, String>();
        extraInfo.put("clientId", TuyaSmartNetWork.mAppId);
        extraInfo.put("ttid", TuyaSmartNetWork.getTtid());
        extraInfo.put("appVer", TuyaSmartNetWork.mAppVersion);
        extraInfo.put("platform", "Android");
        extraInfo.put("sysVer", Build.VERSION.RELEASE);
        extraInfo.put("sdkVersion", TuyaSmartNetWork.mSdkVersion);
        return extraInfo;
    }

    public static boolean isDebug() {
        return WebContainerHelper.isDebug();
    }

    public static String getFlavor() {
        return WebContainerHelper.getFlavor();
    }
}
