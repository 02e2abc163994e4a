/*
 * Keeps a flag per home and gateway that says whether infrared sub-devices are shown. The flags
 * are saved as one JSON object in preferences under a fixed prefix plus the home id, and each
 * home's map is cached in memory after first use. update and remove change the cached map and then
 * rewrite that home's whole JSON. get turns a device into its gateway and, when no flag is saved,
 * uses the gateway product's default.
 */
package com.tuya.smart.commonbiz.manager.infrared;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.infrared.IInfraredSubDevDisplaySettings;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InfraredSubDevDisplaySettings implements IInfraredSubDevDisplaySettings {

    private static final String TAG = "InfraredSubDevDisplaySettings";

    private static final String INFRARED_SUB_DEV_SHOWN_SETTINGS = "infrared_sub_device_display_settings_json";

    /**
     * Keyed by home id, and homeId must not be null because ConcurrentHashMap throws on null keys
     * in containsKey and put. update and remove change each cached map in place, so memory and
     * preferences stay in step.
     */
    private final Map<Long, LinkedHashMap<String, Object>> mSettingsInMemory = new ConcurrentHashMap<>();

    /**
     * Package-private, so only code in this package can create a store.
     */
    InfraredSubDevDisplaySettings() {
    }

    @Override
    public boolean get(Long homeId, String devId) {
        if(TextUtils.isEmpty(devId)) {
            L.w(TAG, "get illegal params, devId: " + devId);
            return false;
        }

        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if(devBean == null) {
            L.w(TAG, "devId: " + devId + " can't found DeviceBean.");
            return false;
        }

        // An infrared Wi-Fi device is its own gateway. A sub-device uses its parent id, or its own
        // id when the parent id is empty. For example, sub-device "a" with parent "g" reads the
        // flag saved for "g".
        String gwId;
        if(devBean.isInfraredWifi()) {
            L.d(TAG, "isInfraredWifi.");
            gwId = devBean.getDevId();
        } else if(devBean.isInfraredSubDev()) {
            L.d(TAG, "isInfraredSubDev.");
            gwId = devBean.getParentDevId();
            if(TextUtils.isEmpty(gwId)) {
                gwId = devId;
            }
        } else {
            L.w(TAG, "Not Infrared Dev.");
            return false;
        }
        L.d(TAG, "gwId: " + gwId + ", devId: " + devId);

        // The default is true only when the plugin, the gateway bean and its product bean are all
        // found and the product says sub-devices appear in the list. In every other case it is
        // false.
        boolean fallbackDisplay = false;

        ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (devicePlugin != null) {
            DeviceBean gwDeviceBean = devicePlugin.getDataInstance().getDeviceBean(gwId);
            if(gwDeviceBean != null) {
                ProductBean productBean = gwDeviceBean.getProductBean();
                fallbackDisplay = productBean != null && productBean.isInfraredSubDevDisplayInList();
            } else {
                L.w(TAG, "gwId: " + gwId + " can't found DeviceBean.");
            }
        }
        L.d(TAG, "gwId: " + gwId + " fallbackDisplay: " + fallbackDisplay);

        // The key for home 12 is the prefix with "12" appended, so each home has its own JSON
        // entry.
        String key = INFRARED_SUB_DEV_SHOWN_SETTINGS.concat(String.valueOf(homeId));

        LinkedHashMap<String, Object> map = getHomeSettingsMap(homeId, key);
        if (map != null) {
            // A saved flag overrides the product default, whether it is true or false.
            Object gwSetting = map.get(gwId);

            if (gwSetting == null) {
                return fallbackDisplay;
            }

            // The value unboxes as a boolean, because update stores a Boolean and JSON true or
            // false parses back to Boolean.
            return (boolean) gwSetting;
        } else {
            L.e(TAG, "Deserialization key: " + key + "'s content failed.");
        }

        return fallbackDisplay;
    }

    @Override
    public boolean remove(Long homeId, String gwId) {
        if(TextUtils.isEmpty(gwId)) {
            L.w(TAG, "remove illegal params, gwId: " + gwId);
            return false;
        }

        String key = INFRARED_SUB_DEV_SHOWN_SETTINGS.concat(String.valueOf(homeId));
        LinkedHashMap<String, Object> map = getHomeSettingsMap(homeId, key);

        if(map != null) {
            // This changes the cached map directly. The map is only written back when an entry
            // really existed.
            Object oldShown = map.remove(gwId);
            L.d(TAG, "gwId: " + gwId + " old settings-{" + oldShown + "} removed.");
            if(oldShown == null) {
                L.w(TAG, "gwId: " + gwId + " doesn't have settings to remove.");
            } else {
                // The whole home map is written again, not just the one gateway entry.
                PreferencesUtil.set(key, JSON.toJSONString(map));
                return true;
            }
        } else {
            L.e(TAG, "Deserialization key: " + key + "'s content failed.");
        }

        return false;
    }

    @Override
    public boolean update(Long homeId, String gwId, Boolean shown) {
        if(TextUtils.isEmpty(gwId) || shown == null) {
            L.w(TAG, "update illegal params, gwId: " + gwId + ", shown: " + shown);
            return false;
        }
        String key = INFRARED_SUB_DEV_SHOWN_SETTINGS.concat(String.valueOf(homeId));
        LinkedHashMap<String, Object> map = getHomeSettingsMap(homeId, key);
        if (map != null) {
            // Putting a value again for the same gateway replaces it, so each gateway has at most
            // one flag.
            map.put(gwId, shown);
            PreferencesUtil.set(key, JSON.toJSONString(map));
            return true;
        } else {
            L.e(TAG, "Deserialization key: " + key + "'s content failed.");
        }
        return false;
    }

    /**
     * 获取当前家庭对应的数据。
     */
    @Nullable
    private LinkedHashMap<String, Object> getHomeSettingsMap(Long homeId, String key) {
        LinkedHashMap<String, Object> map = null;

        // A cached map is used without reading preferences again.
        if (mSettingsInMemory.containsKey(homeId)) {
            map = mSettingsInMemory.get(homeId);
        }

        if (map == null) {
            // A missing or empty preference gives a new empty map, which is cached, so the first
            // update writes it.
            final String subDevShownSettings = PreferencesUtil.getString(key, "");
            if (!TextUtils.isEmpty(subDevShownSettings)) {
                map = JSON.parseObject(subDevShownSettings,
                        new TypeReference<LinkedHashMap<String, Object>>() {
                        });
            } else {
                map = new LinkedHashMap<>();
            }

            // A null parse result is not cached, so the caller logs a failure and the next call
            // reads preferences again.
            if (map != null) {
                mSettingsInMemory.put(homeId, map);
            }
        }

        return map;
    }

    public void clearMemCache() {
        // Every home's cache is dropped. Changes are saved as soon as they are made, so the next
        // access rereads the same data from preferences.
        mSettingsInMemory.clear();
    }
}
