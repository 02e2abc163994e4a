/*
 * Decides whether a Wi-Fi SSID looks like a device hotspot. On first use it builds a static prefix
 * list, taken from the asset config, else from a theme attribute, else "SmartLife", and adds "ESP"
 * in every case. Later calls reuse that list. Matching is case-insensitive against the list plus a
 * fixed set of prefixes and substrings. Both public methods are synchronized on the class, so the
 * list is built once.
 */
package com.tuya.smart.deviceconfig.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BindDeviceUtils {
    /**
     * Null until the first isSuitableAP call and never rebuilt afterwards, so later asset or theme
     * changes are not seen.
     */
    private static List<String> mSSIDList;

    private BindDeviceUtils() {

    }

    public static synchronized boolean isAPMode(Context context) {
        return isSuitableAP(context, Wifi.INSTANCE.getCurrentSsid());
    }

    public static synchronized boolean isSuitableAP(Context context, String currentSsid) {
        if (mSSIDList == null) {
            mSSIDList = new ArrayList<>();
            StringAssets assetConfig = AssetsUtils.getDataFromAssets(context, AssetsUtils.ASSETS_CONTENT);
            String defaultSsid;
            if (assetConfig.getAp_mode_ssid() != null) {
                defaultSsid = assetConfig.getAp_mode_ssid();
            } else {
                // The theme attribute is read only when the asset has no ap_mode_ssid.
                TypedArray ta = context.obtainStyledAttributes(new int[]{R.attr.ap_default_ssid});
                defaultSsid = ta.getString(0);
                ta.recycle();
            }
            if (TextUtils.isEmpty(defaultSsid)) {
                defaultSsid = "SmartLife";
                mSSIDList.add(defaultSsid);
            } else {
                // The value is split on "|", so "Foo|Bar" produces the list [Foo, Bar, ESP].
                String[] array = defaultSsid.split("\\|");
                mSSIDList.addAll(Arrays.asList(array));
            }
            mSSIDList.add("ESP");
        }
        // A null or empty SSID returns false, but only after the list has been built.
        if (TextUtils.isEmpty(currentSsid)) {
            return false;
        }
        // Lowercasing once makes every check below case-insensitive. For example, "SmartLife-1234"
        // matches by its "smartlife" substring, and "SL_x" matches the "sl" prefix.
        currentSsid = currentSsid.toLowerCase();
        return isStartWithDefaultSSID(currentSsid)
                || currentSsid.startsWith("SyteNo".toLowerCase())
                || currentSsid.contains("SmartLife".toLowerCase())
                || currentSsid.contains("-TLinkAP-".toLowerCase())
                || currentSsid.contains("undefined".toLowerCase())
                || currentSsid.contains("GEENI".toLowerCase())
                || currentSsid.startsWith("SL".toLowerCase());
    }

    /**
     * Each list entry is lowercased before comparing, and the loop stops at the first prefix that
     * matches.
     */
    private static boolean isStartWithDefaultSSID(String currentSsid) {
        boolean isDisSsid = false;
        if (mSSIDList != null) {
            for (String defSsid : mSSIDList) {
                if (currentSsid.startsWith(defSsid.toLowerCase())) {
                    isDisSsid = true;
                    break;
                }
            }
        }
        return isDisSsid;
    }
}
