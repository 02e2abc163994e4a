package com.tuya.smart.panel.base.utils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Conversions between the panel's Java data and React Native's bridge types, the results handed to
 * panel callbacks, and events sent to the panel's JS.
 */
public class TYRCTCommonUtil {

    /** A successful result: {"result": value}. */
    public static WritableMap toResult(Object value) {
        WritableMap map = Arguments.createMap();
        put(map, "result", value);
        return map;
    }

    /** A failure: {"error": message}. */
    public static WritableMap toErrorResult(String message) {
        WritableMap map = Arguments.createMap();
        map.putString("error", message);
        return map;
    }

    public static HashMap<String, Object> parseToMap(ReadableMap map) {
        return map == null ? new HashMap<>() : map.toHashMap();
    }

    public static ArrayList<Object> parseToList(ReadableArray array) {
        return array == null ? new ArrayList<>() : array.toArrayList();
    }

    /**
     * A Java map (JSON objects included; keys of any type), JSON object text or a bean (its JSON properties) as a
     * bridge map; null gives an empty map.
     */
    public static WritableMap parseToWritableMap(Object value) {
        WritableMap out = Arguments.createMap();
        Map<?, ?> map = value == null || value instanceof Map ? (Map<?, ?>) value
                : value instanceof String ? JSON.parseObject((String) value) : (Map<?, ?>) JSON.toJSON(value);
        if (map != null) {
            for (Map.Entry<?, ?> e : map.entrySet()) {
                put(out, String.valueOf(e.getKey()), e.getValue());
            }
        }
        return out;
    }

    public static WritableArray parseToWritableArray(List<?> list) {
        WritableArray out = Arguments.createArray();
        for (Object value : list) {
            if (value == null) {
                out.pushNull();
            } else if (value instanceof Boolean) {
                out.pushBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                out.pushInt((Integer) value);
            } else if (value instanceof Number) {
                out.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof Map) {
                out.pushMap(parseToWritableMap((Map<?, ?>) value));
            } else if (value instanceof List) {
                out.pushArray(parseToWritableArray((List<?>) value));
            } else if (isBean(value)) {
                out.pushMap(parseToWritableMap(value));
            } else {
                out.pushString(String.valueOf(value));
            }
        }
        return out;
    }

    private static void put(WritableMap map, String key, Object value) {
        if (value == null) {
            map.putNull(key);
        } else if (value instanceof Boolean) {
            map.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            map.putInt(key, (Integer) value);
        } else if (value instanceof Number) {
            map.putDouble(key, ((Number) value).doubleValue());
        } else if (value instanceof Map) {
            map.putMap(key, parseToWritableMap((Map<?, ?>) value));
        } else if (value instanceof List) {
            map.putArray(key, parseToWritableArray((List<?>) value));
        } else if (value instanceof WritableMap) {
            map.putMap(key, (WritableMap) value);
        } else if (isBean(value)) {
            map.putMap(key, parseToWritableMap(value));
        } else {
            map.putString(key, String.valueOf(value));
        }
    }

    /** A bean: a value that is not text and whose JSON form is an object. */
    private static boolean isBean(Object value) {
        return !(value instanceof CharSequence) && JSON.toJSON(value) instanceof Map;
    }

    /** The data-point schema as a list of {id, code, name, type, mode, property}; null gives an empty list. */
    public static WritableArray schemaParseToWritableArray(Map<String, SchemaBean> schemaMap) {
        List<Object> list = new ArrayList<>();
        if (schemaMap != null) {
            for (SchemaBean s : schemaMap.values()) {
                Map<String, Object> item = new HashMap<>();
                item.put("id", s.getId());
                item.put("code", s.getCode());
                item.put("name", s.getName());
                item.put("type", s.getSchemaType());
                item.put("mode", s.getMode());
                item.put("property", JSON.parseObject(s.getProperty()));
                list.add(item);
            }
        }
        return parseToWritableArray(list);
    }

    /** The product's panel config as a bridge map; none gives an empty map. */
    public static WritableMap panelConfigToWritableMap(Map<String, Object> panelConfig) {
        return parseToWritableMap(panelConfig);
    }

    /** Sends an event to the panel's JS; without a running JS instance nothing is sent. */
    public static void sendEvent(ReactContext context, String eventName, Object data) {
        if (context != null && context.hasActiveCatalystInstance()) {
            context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, data);
        }
    }
}
