/*
 * Converts an org.json JSONObject into a HashMap one level deep, rewrapping nested objects and
 * arrays as fastjson values by parsing their JSON text again.
 */
package com.tuya.smart.jsbridge.apm.util;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapUtil {


    /**
     * 将JsonObject对象转成Map
     *
     * @param jsonObject json对象
     * @return HashMap 对象
     */
    public static HashMap<String, Object> parseToMap(JSONObject jsonObject) throws JSONException {
        HashMap<String, Object> result = new HashMap<>();
        // Null and empty input both give an empty, mutable map rather than null.
        if (jsonObject == null) {
            return result;
        }
        if (jsonObject.length() == 0) {
            return result;
        }
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object object = jsonObject.get(key);
            if (object instanceof JSONObject) {
                // Example: {"a":1,"b":{"c":2}} gives a=1 and b as a fastjson JSONObject holding
                // c=2; other values are stored unchanged.
                result.put(key, JSON.parseObject(object.toString()));
                continue;
            }
            if (object instanceof JSONArray) {
                result.put(key, JSON.parseArray(object.toString()));
                continue;
            }
            result.put(key, jsonObject.get(key));
        }
        return result;
    }
}
