/*
 * Helpers for a JSON file cache in the "dt" folder under the deletable cache directory. Each cache
 * file name joins a base name, a cache version and the current language, so different versions and
 * languages never share a file. cacheCategoryData and cacheWifiInfo write JSON there, and
 * parseCategoryData reads it back. The class also offers dp-to-pixel conversion and a package name
 * lookup.
 */
package com.tuya.smart.deviceconfig.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.utils.AES;
import com.tuya.smart.utils.FileUtil;
import com.syteno.stencil.utils.StorageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class CacheUtil {
    private CacheUtil() {

    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Forms part of every cache file name, so changing it leaves older cache files unreachable.
     */
    private static String version = "2";

    public static final int FILE_STATE_VALID = 1;

    public static final int FILE_STATE_INVALID = 2;

    public static final int FILE_STATE_UNEXIST = 3;

    public static final String EZ_WIFI_CONFIG_INFO = "ez_wifi_config_info";

    private static final String CACHE_DT_PATH = File.separator + "dt";

    public static String getCachePath() {
        return StorageUtil.getTuyaDeletableCacheDirectory() + CACHE_DT_PATH + File.separator;
    }

    public static String getCacheFile(Context mContext, String filename) {
        // For example, the base name "ez_wifi_config_info" becomes <cache>/dt/ez_wifi_config_info2
        // followed by the language code.
        return getCachePath() + filename + version + TyCommonUtil.getLang(mContext);
    }


    /**
     * Only checks whether the file exists, so it returns either VALID or UNEXIST.
     */
    public static int getFileState(String filename) {
        File file = new File(filename);
        if (file.exists()) {
            return FILE_STATE_VALID;
        } else {
            return FILE_STATE_UNEXIST;
        }
    }

    public static synchronized String getPackageName(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get null when the package lookup fails.
            return null;
        }
    }

    public static void cacheCategoryData(Context mContext, Object data, String filename) {
        File file = new File(getCachePath());
        if (!file.exists()) {
            file.mkdirs();
        }
        // If the write fails, the whole dt directory is deleted, which drops every other cached
        // file as well.
        if (!FileUtil.byteToFile(JSON.toJSONBytes(data), getCacheFile(mContext, filename)))
            FileUtil.delete(file);

    }


    public static <T> T parseCategoryData(Context mContext, String filename, Class<T> clazz) {
        int fileState = getFileState(getCacheFile(mContext, filename));
        T t = null;

        // Returns null when the file is missing or the JSON fails to parse; parse errors are
        // swallowed.
        if (fileState == FILE_STATE_VALID) {
            String content = FileUtil.readTxtFile(getCacheFile(mContext, filename));
            try {
                t = JSONObject.parseObject(content, clazz);
            } catch (Exception e) {

            }
        }
        return t;

    }


    public static void cacheWifiInfo(Context context, String ssid, String password) {
        // With an empty SSID nothing is written and any earlier cache file is left untouched.
        if (!TextUtils.isEmpty(ssid)) {
            Map<String, String> map = new HashMap<>();
            map.put("wifiSsid", ssid);
            // The password goes through AES.encryptString before it is stored, while the SSID is
            // written as given.
            String cabText = AES.encryptString(password, "AES_KEY_16_BYTES");
            map.put("wifiPass", cabText);
            File file = new File(getCachePath());
            // mkdirs does nothing when the directory already exists, so calling it every time is
            // harmless.
            file.mkdirs();
            if (!FileUtil.byteToFile(JSON.toJSONBytes(map), getCacheFile(context, EZ_WIFI_CONFIG_INFO))) {
                FileUtil.delete(file);
            }
        }
    }
}
