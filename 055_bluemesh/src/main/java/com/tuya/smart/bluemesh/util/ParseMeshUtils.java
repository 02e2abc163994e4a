package com.tuya.smart.bluemesh.util;

import android.text.TextUtils;

import com.tuya.smart.android.blemesh.bean.DpsParseBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Set;

/**
 * Reads a mesh device's category: its vendor ids (product kinds of four hex digits), comma-separated, the main
 * one first.
 */
public final class ParseMeshUtils {

    private ParseMeshUtils() {
    }

    /**
     * The first vendor id of the category, or "" for none.
     */
    public static String getDeviceMainVenderId(String category) {
        if (!TextUtils.isEmpty(category)) {
            return category.split(",")[0];
        }
        return "";
    }

    /**
     * The vendor id data points are sent under. The category names no data point ranges per vendor id, so every
     * data point goes under the main one.
     */
    public static String getVenderIdFromDp(Set<String> dpIds, String category) {
        return getDeviceMainVenderId(category);
    }

    /**
     * The query of one data point, or null where it can't be asked for: mesh data points are numbered, and the
     * query goes to a product kind.
     */
    public static DpsParseBean getTuyaMeshParse(String vendorId, String dpId) {
        if (TextUtils.isEmpty(vendorId) || TextUtils.isEmpty(dpId) || !TextUtils.isDigitsOnly(dpId)) {
            return null;
        }
        return new DpsParseBean(vendorId, dpId);
    }

    /**
     * A mesh node is online when the phone reaches it or the cloud does (through a mesh gateway).
     */
    public static boolean isMeshOnline(DeviceBean bean) {
        return bean.getIsLocalOnline() || Boolean.TRUE.equals(bean.getIsOnline());
    }
}
