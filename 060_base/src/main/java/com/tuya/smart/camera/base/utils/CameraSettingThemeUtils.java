/*
 * Resolves the settings panel theme and panel version for a device in two passes. It first applies
 * the values cached in that device's preferences, or the caller's defaults, then asks the cloud
 * through HBusiness and caches and applies the answer. Results go to the static theme id here and
 * to PanelVersionUtil. With a listener, a complete cache gives one immediate onSuccess; otherwise
 * onStart comes first and onSuccess follows when the cloud call ends.
 */
package com.tuya.smart.camera.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.ipc.debugtool.api.IPCDebugToolService;

import java.util.Map;

/**
 * this util is used to get the theme of the camera's setting panel.
 *
 */

public final class CameraSettingThemeUtils {

    /**
     * onStart means the caller should wait for the cloud. onSuccess comes when the config can be
     * used, including after a cloud failure, when cached or default values stay in force.
     */
    public interface OnGetCameraUIConfigListener {
        void onStart();
        void onSuccess();
    }

    private static final String PANEL_VERSION = "panelVersion";
    private static final String PANEL_THEME = "panelTheme";

    /**
     * Cloud strings map to ids: theme "1" gives id 2 and "0" gives id 1; panel type "1" gives
     * version 2 and "0" gives version 1.
     */
    private static final String WHITE_THEME_TYPE = "1";
    private static final String BLACK_THEME_TYPE = "0";

    private static final String NEW_PANEL_TYPE = "1";
    private static final String OLD_PANEL_TYPE = "0";

    private static final String TAG = "CameraUIThemeUtils";

    /**
     * Stays 0 until loadUIConfig first runs; because it is static, the device resolved last sets
     * the value for every reader.
     */
    private static int remoteSettingThemeId = 0;

    private CameraSettingThemeUtils() {
    }

    /**
     * Overload without a listener, so no onStart or onSuccess callbacks are made.
     */
    public static void getCameraThemeUI(Context context, HBusiness business, String devId,
        int defaultPanelVersionId, int defaultThemeId) {
        getCameraThemeUI(context, business, devId, defaultPanelVersionId, defaultThemeId, null);
    }

    public static void getCameraThemeUI(Context context, HBusiness business, String devId,
        int defaultPanelVersionId, int defaultThemeId, OnGetCameraUIConfigListener onGetCameraUIConfigListener) {


        IPCDebugToolService debugToolService = (IPCDebugToolService) MicroContext.getServiceManager().findServiceByInterface(IPCDebugToolService.class.getName());
        // In debug mode both ids are forced to 2, the cache and the cloud are skipped, and the
        // listener is never called.
        if (null != debugToolService && debugToolService.isDebug()) {
            loadUIConfig(2, 2, "", "");
            return;
        }
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context, devId);
        String cachePanelTheme = sharedPreferencesUtil.getStringValue(PANEL_THEME, "");
        String cachePanelVersion = sharedPreferencesUtil.getStringValue(PANEL_VERSION, "");

        // The cache counts only when both strings are present. If either is empty, the listener
        // gets onStart now and onSuccess is held until the cloud call finishes, whether it
        // succeeds or fails.
        final boolean needDelayCallback = TextUtils.isEmpty(cachePanelTheme) || TextUtils.isEmpty(cachePanelVersion);
        if (onGetCameraUIConfigListener != null) {
            if (!needDelayCallback) {
                onGetCameraUIConfigListener.onSuccess();
            } else {
                onGetCameraUIConfigListener.onStart();
            }
        }

        // Applies the cached values right away, so the panel has a theme before the request
        // returns; empty strings fall back to the defaults.
        loadUIConfig(defaultPanelVersionId, defaultThemeId, cachePanelVersion, cachePanelTheme);

        business.getCameraUIConfig(devId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                L.d(TAG, "getCameraUIConfig onFailure");
                if (needDelayCallback && onGetCameraUIConfigListener != null) {
                    onGetCameraUIConfigListener.onSuccess();
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                // A missing key gives null, which the parsers treat as unknown, so the defaults
                // are used.
                Map<?, ?> map = JSONObject.toJavaObject(jsonObject, Map.class);
                String cacheV = (String) map.get("settingPanelVersion");
                String cacheT = (String) map.get("settingTheme");
                // Cached so that a later call finds a complete cache and can answer its listener
                // at once.
                sharedPreferencesUtil.putStringValue(PANEL_VERSION, cacheV);
                sharedPreferencesUtil.putStringValue(PANEL_THEME, cacheT);
                loadUIConfig(defaultPanelVersionId, defaultThemeId, cacheV, cacheT);

                if (needDelayCallback && onGetCameraUIConfigListener != null) {
                    onGetCameraUIConfigListener.onSuccess();
                }
            }
        });
    }

    private static void loadUIConfig(int defaultPanelVersion, int defaultTheme, String panelType, String themeType) {
        int theme = parseThemeType(themeType, defaultTheme);
        setRemoteSettingThemeId(theme);

        int panelVersion = parsePanelType(panelType, defaultPanelVersion);
        PanelVersionUtil.setCurrentPanelVersion(panelVersion);

        L.d(TAG, "setting theme use: " + theme + ", panel use: " + PanelVersionUtil.getCurrentPanelVersion());
    }


    /**
     * Example: "1" gives 2, "0" gives 1, and "" or null gives defaultTheme.
     */
    private static int parseThemeType(String themeV, int defaultTheme) {
        if (WHITE_THEME_TYPE.equals(themeV)) {
            return 2;
        } else if (BLACK_THEME_TYPE.equals(themeV)) {
            return 1;
        }

        return defaultTheme;
    }

    /**
     * Example: "1" gives 2, "0" gives 1, and any other value gives defaultPanelVersion.
     */
    private static int parsePanelType(String panelV, int defaultPanelVersion) {
        if (NEW_PANEL_TYPE.equals(panelV)) {
            return 2;
        } else if (OLD_PANEL_TYPE.equals(panelV)) {
            return 1;
        }

        return defaultPanelVersion;
    }

    public static int getRemoteSettingThemeId() {
        return remoteSettingThemeId;
    }

    public static void setRemoteSettingThemeId(int remoteSettingThemeId) {
        CameraSettingThemeUtils.remoteSettingThemeId = remoteSettingThemeId;
    }
}
