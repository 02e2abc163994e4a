/*
 * Keeps the pairing flow's working state in static fields that every caller shares: the chosen
 * network name and password, the selected product category, the gateway id, the retry and entry
 * flags, and a loose key-value map. Getters and setters read and write these fields directly, with
 * no synchronization or validation, so a value lasts until it is overwritten. Bluetooth support
 * and the home id are not stored; each call computes them from app resources, packaged config and
 * the activator singleton.
 */
package com.tuya.smart.deviceconfig.constant;

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.tuyapackconfig.PackConfig;

import java.util.Map;

/**
 * 配网流程缓存数据等常量
 */
public final class ConfigConstant {

    /**
     * Network name and password for the current pairing attempt; both stay null until their
     * setters run.
     */
    private static String currentSsid;
    private static String currentPass;
    private static CategoryLevelThirdBean levelThirdBean;
    private static boolean isFrombleWifiScanPop;
    private static boolean justSupportEzOrApMode = false;
    private static String currentGwId;

    private static boolean isWifiRetry;

    public static Map<String, Object> getMap() {
        return map;
    }

    public static void setMap(Map<String, Object> map) {
        ConfigConstant.map = map;
    }

    /**
     * Untyped map shared across the flow; clearCache sets it to null, so callers of getMap must
     * handle null.
     */
    private static Map<String, Object> map;

    public static boolean isIsWifiRetry() {
        return isWifiRetry;
    }

    public static void setIsWifiRetry(boolean isWifiRetry) {
        ConfigConstant.isWifiRetry = isWifiRetry;
    }

    public static String getCurrentGwId() {
        return currentGwId;
    }

    public static void setCurrentGwId(String currentGwId) {
        ConfigConstant.currentGwId = currentGwId;
    }

    private ConfigConstant() {

    }

    public static boolean isJustSupportEzOrApMode() {
        return justSupportEzOrApMode;
    }

    public static void setJustSupportEzOrApMode(boolean justSupportEzOrApMode) {
        ConfigConstant.justSupportEzOrApMode = justSupportEzOrApMode;
    }

    /**
     * 是否需要蓝牙添加设备
     */
    public static boolean isSupportBluetooth() {

        // The resource flag is only the default handed to PackConfig.getBoolean, and the returned
        // value replaces it; the BLE flag below follows the same pattern.
        boolean isSupportMesh = TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_need_blemesh_support);
        isSupportMesh = PackConfig.getBoolean("is_need_blemesh_support", isSupportMesh);

        boolean isSupportBle = TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_need_ble_support);
        isSupportBle = PackConfig.getBoolean("is_need_ble_support", isSupportBle);

        // Either flag is enough: for example, mesh false with plain BLE true still returns true.
        return isSupportMesh || isSupportBle;
    }

    public static boolean isIsFrombleWifiScanPop() {
        return isFrombleWifiScanPop;
    }

    public static void setIsFrombleWifiScanPop(boolean isFrombleWifiScanPop) {
        ConfigConstant.isFrombleWifiScanPop = isFrombleWifiScanPop;
    }

    /**
     * 获取配网流程home id
     */
    public static long getHomeId() {
        // Not cached: each call asks the activator singleton for its current home id.
        return TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
    }

    public static String getCurrentSsid() {
        return currentSsid;
    }

    public static void setCurrentSsid(String currentSsid) {
        ConfigConstant.currentSsid = currentSsid;
    }

    public static String getCurrentPass() {
        return currentPass;
    }

    public static void setCurrentPass(String currentPass) {
        ConfigConstant.currentPass = currentPass;
    }

    /** The category of the product being paired (tracking data), or null when none is chosen. */
    public static String getThirdCategory() {
        return levelThirdBean == null ? null : levelThirdBean.getCategory();
    }

    public static CategoryLevelThirdBean getLevelThirdBean() {
        return levelThirdBean;
    }

    public static void setLevelThirdBean(CategoryLevelThirdBean levelThirdBean) {
        ConfigConstant.levelThirdBean = levelThirdBean;
    }

    /**
     * Resets only the shared map; the network name, password, category, gateway id and flags keep
     * their values.
     */
    public static void clearCache() {
        setMap(null);
    }
}
