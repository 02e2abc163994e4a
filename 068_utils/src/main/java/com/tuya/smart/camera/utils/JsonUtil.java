package com.tuya.smart.camera.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A JSON object text as a map of its top-level keys to their values.
 */
public final class JsonUtil {
    private JsonUtil() {
    }

    /** {"101":true,"106":"1"} gives {101=true, 106=1}; text that is no JSON object throws. */
    public static Map<String, Object> toMap(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, object.get(key));
        }
        return map;
    }
}
