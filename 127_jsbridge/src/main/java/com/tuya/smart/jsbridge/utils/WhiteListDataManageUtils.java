/*
 * Stores the whitelist as a JSON string in shared preferences and reads it back. The preferences
 * helper is created on first use and kept in a static field.
 */
package com.tuya.smart.jsbridge.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.jsbridge.data.WhiteListData;
import com.tuya.smart.sdk.TuyaSdk;

public class WhiteListDataManageUtils {

    private static String STORAGE_FILE = "iobWhiteListFille";
    private static String STORAGE_DATA = "iobWhiteListData";

    private static SharedPreferencesUtil spUtil = null;

    public static void updateWhiteListData(WhiteListData data) {
        try {
            if (spUtil == null) {
                maybeInitSpUtil();
            }
            // Serialization or storage errors are swallowed, so a failed update leaves the
            // previously stored list in place.
            spUtil.putStringValue(STORAGE_DATA, JSON.toJSONString(data));
        } catch (Exception e) {
        }
    }

    private static void maybeInitSpUtil() {
        if (spUtil == null) {
            spUtil = new SharedPreferencesUtil(TuyaSdk.getApplication(), STORAGE_FILE);
        }
    }

    public static WhiteListData getCurrentWhiteListData() {
        // This empty instance is returned as is when nothing has been stored or when reading or
        // parsing throws.
        WhiteListData data = new WhiteListData();
        try {
            maybeInitSpUtil();
            String dataString = spUtil.getStringValue(STORAGE_DATA, "");
            if (!TextUtils.isEmpty(dataString)) {
                data = JSON.parseObject(dataString, WhiteListData.class);
            }
        } catch (Exception e) {
        }
        return data;
    }
}
