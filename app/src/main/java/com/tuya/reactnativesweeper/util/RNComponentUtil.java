// Stand-in for the sweeper map library's React Native helpers (in app/: they use the RN AAR's classes, which the
// stubs jar can't compile against): a bean as a bridge map, events to the panel's JS, the panel's device id.
package com.tuya.reactnativesweeper.util;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.Map;

public class RNComponentUtil {

    /** The bean's JSON fields as a bridge map; null gives an empty map. */
    public static WritableMap parseToWritableMap(Object bean) {
        return toMap(bean == null ? new JSONObject() : (JSONObject) JSON.toJSON(bean));
    }

    private static WritableMap toMap(JSONObject o) {
        WritableMap map = Arguments.createMap();
        for (Map.Entry<String, Object> e : o.entrySet()) {
            Object v = e.getValue();
            if (v == null) {
                map.putNull(e.getKey());
            } else if (v instanceof Boolean) {
                map.putBoolean(e.getKey(), (Boolean) v);
            } else if (v instanceof Integer) {
                map.putInt(e.getKey(), (Integer) v);
            } else if (v instanceof Number) {
                map.putDouble(e.getKey(), ((Number) v).doubleValue());
            } else if (v instanceof JSONObject) {
                map.putMap(e.getKey(), toMap((JSONObject) v));
            } else if (v instanceof JSONArray) {
                map.putArray(e.getKey(), toArray((JSONArray) v));
            } else {
                map.putString(e.getKey(), String.valueOf(v));
            }
        }
        return map;
    }

    private static WritableArray toArray(JSONArray a) {
        WritableArray array = Arguments.createArray();
        for (Object v : a) {
            if (v == null) {
                array.pushNull();
            } else if (v instanceof Boolean) {
                array.pushBoolean((Boolean) v);
            } else if (v instanceof Integer) {
                array.pushInt((Integer) v);
            } else if (v instanceof Number) {
                array.pushDouble(((Number) v).doubleValue());
            } else if (v instanceof JSONObject) {
                array.pushMap(toMap((JSONObject) v));
            } else if (v instanceof JSONArray) {
                array.pushArray(toArray((JSONArray) v));
            } else {
                array.pushString(String.valueOf(v));
            }
        }
        return array;
    }

    public static void sendEvent(ReactContext context, String eventName, WritableMap params) {
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    /** The device of the panel page: its intent's "devId". */
    public static String getDeviceId(Activity activity) {
        return activity.getIntent().getStringExtra("devId");
    }
}
