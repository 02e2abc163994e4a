/*
 * Holds the config values of one path, fetched by a request that path() sends once. Later reads
 * only use the stored JSON object and make no further request. raw() turns a key's value into a
 * ConfigValue holding text, or ConfigValue.NONE when the value is missing. ValueConvert then
 * converts that text to the requested type, with the caller's default as the fallback. The keyless
 * overloads pass a null key, which reads the whole object as one value.
 */
package com.tuya.smart.android.tangram.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.tangram.model.ConfigValue;
import com.tuya.smart.android.tangram.reflect.ValueConvert;

/**
 * The config values of one path (e.g. "oem:config"), as the cloud holds them when the path is asked
 * for. Each value is converted to the caller's type; a missing key gives the caller's default. The
 * overloads without a key read the path's values as a whole.
 */
public class TuyaConfig implements ConfigValueGetter {
    /**
     * The API name, sent with version "1.0" at 149.
     */
    private static final String API_CONFIG_GET = "tuya.m.tangram.config.get";

    private final JSONObject values;

    private TuyaConfig(JSONObject values) {
        // A null result becomes an empty object, so every read falls back to its default instead
        // of dereferencing null.
        this.values = null == values ? new JSONObject() : values;
    }

    public static TuyaConfig path(String path) {
        ApiParams params = new ApiParams(API_CONFIG_GET, "1.0");
        params.putPostData("path", path);
        // read before sign-in too (the landing page's options)
        params.setSessionRequire(false);
        // The biz result is parsed as a JSONObject and kept for the life of this instance.
        return new TuyaConfig(new Business().syncRequest(params, JSONObject.class).getBizResult());
    }

    /** The raw value of a key; a null key reads the path's values as a whole. */
    private ConfigValue raw(String key) {
        // With a null key, an empty object counts as no value. For example, {} gives NONE, and
        // {"a":1} gives the text {"a":1}.
        Object value = null == key ? (values.isEmpty() ? null : values) : values.get(key);
        if (null == value) {
            return ConfigValue.NONE;
        }
        // A string value is passed through unquoted. Any other value is serialized to JSON text,
        // so the number 3 becomes "3" and a nested object becomes its JSON.
        return new ConfigValue(value instanceof String ? (String) value : JSON.toJSONString(value));
    }

    @Override
    public <T> T value(String key, T defaultValue, ValueChanged<T> observer) {
        // The observer is given the default as well as supplying the target generic type, so it
        // holds the same fallback this read used.
        observer.defaultValue = defaultValue;
        return ValueConvert.convert(raw(key), observer.typeGetter.getGenericType(), defaultValue);
    }

    @Override
    public <T> T value(String key, T defaultValue, TypeWrapper<T> typeWrapper) {
        // Same as the observer form, but the wrapper only supplies the type and nothing is stored
        // on it.
        return ValueConvert.convert(raw(key), typeWrapper.typeGetter.getGenericType(), defaultValue);
    }

    @Override
    public String valueString(String key, String defaultValue) {
        return ValueConvert.convert(raw(key), String.class, defaultValue);
    }

    @Override
    public boolean valueBoolean(String key, boolean defaultValue) {
        // The primitive default is boxed to pass into ValueConvert, and the result is unboxed on
        // return. The int, long and float readers below work the same way.
        return ValueConvert.convert(raw(key), Boolean.class, defaultValue);
    }

    @Override
    public int valueInt(String key, int defaultValue) {
        return ValueConvert.convert(raw(key), Integer.class, defaultValue);
    }

    @Override
    public long valueLong(String key, long defaultValue) {
        return ValueConvert.convert(raw(key), Long.class, defaultValue);
    }

    @Override
    public float valueFloat(String key, float defaultValue) {
        return ValueConvert.convert(raw(key), Float.class, defaultValue);
    }

    @Override
    public Double valueDouble(String key, Double defaultValue) {
        return ValueConvert.convert(raw(key), Double.class, defaultValue);
    }

    @Override
    public <T> T value(T defaultValue, ValueChanged<T> observer) {
        // Each keyless overload passes a null key, which raw() reads as the whole set of values.
        return value(null, defaultValue, observer);
    }

    @Override
    public <T> T value(T defaultValue, TypeWrapper<T> observer) {
        return value(null, defaultValue, observer);
    }

    @Override
    public String valueString(String defaultValue) {
        return valueString(null, defaultValue);
    }

    @Override
    public boolean valueBoolean(boolean defaultValue) {
        return valueBoolean(null, defaultValue);
    }

    @Override
    public int valueInt(int defaultValue) {
        return valueInt(null, defaultValue);
    }

    @Override
    public long valueLong(long defaultValue) {
        return valueLong(null, defaultValue);
    }

    @Override
    public float valueFloat(float defaultValue) {
        return valueFloat(null, defaultValue);
    }

    @Override
    public Double valueDouble(Double defaultValue) {
        return valueDouble(null, defaultValue);
    }
}
