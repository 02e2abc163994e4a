/*
 * Copies a String-keyed map into an Android Bundle or a React Native WritableMap, keeping strings,
 * booleans and numbers. Both methods walk the entries through the same chain of type checks. An
 * Integer stays an int, while every other Number is widened to double. Values of any other type
 * are dropped, or rejected with IllegalArgumentException when PanelUtils.isGlobalDebug() returns
 * true.
 */
package com.tuya.smart.panel.reactnative.utils;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.panel.base.utils.PanelUtils;

import java.util.Map;

public class TypesUtil {

    public static <T> Bundle mapToBundle(Map<String, T> map) {
        Bundle bundle = new Bundle();

        for (Map.Entry<String, T> entry : map.entrySet() ) {
            String key = entry.getKey();
            Object value = entry.getValue();

            // A null value is skipped entirely, so its key is absent from the Bundle rather than
            // present with a null value.
            if (value == null) {
                continue;
            } else if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Number) {
                if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else {
                    bundle.putDouble(key, ((Number) value).doubleValue());
                }
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else {
                if (PanelUtils.isGlobalDebug()) {
                    throw new IllegalArgumentException("Could not convert " + value.getClass());
                }
            }
        }
        return bundle;
    }

    public static <T> WritableMap mapToNativeMap(Map<String, T> map) {
        WritableMap res = Arguments.createMap();

        for (Map.Entry<String, T> entry : map.entrySet() ) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Unlike mapToBundle, a null value is written as an explicit null under its key.
            if (value == null) {
                res.putNull(key);
            }
            if (value instanceof String) {
                res.putString(key, (String) value);
            } else if (value instanceof Number) {
                if (value instanceof Integer) {
                    res.putInt(key, (Integer) value);
                } else {
                    res.putDouble(key, ((Number) value).doubleValue());
                }
            } else if (value instanceof Boolean) {
                res.putBoolean(key, (Boolean) value);
            } else {
                if (PanelUtils.isGlobalDebug()) {
                    throw new IllegalArgumentException("Could not convert " + value.getClass());
                }
            }
        }

        return res;
    }
}
