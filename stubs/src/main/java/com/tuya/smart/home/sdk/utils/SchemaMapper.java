// Stand-in for the cloud SDK's schema helper: a data point's property JSON as a typed bean.
package com.tuya.smart.home.sdk.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.EnumSchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;

import java.util.LinkedHashSet;
import java.util.Set;

public final class SchemaMapper {
    private SchemaMapper() {
    }

    /** {"range":["a","b"]} gives an enum of a, b (order kept). */
    public static EnumSchemaBean toEnumSchema(String property) {
        EnumSchemaBean bean = new EnumSchemaBean();
        JSONObject p = JSON.parseObject(property);
        JSONArray range = p == null ? null : p.getJSONArray("range");
        Set<String> values = new LinkedHashSet<>();
        if (range != null) {
            for (Object o : range) {
                values.add(String.valueOf(o));
            }
        }
        bean.setRange(values);
        return bean;
    }

    /** {"min":0,"max":100,"scale":0,"step":1,"unit":"%"} as a value bean; a missing step is 1. */
    public static ValueSchemaBean toValueSchema(String property) {
        JSONObject p = JSON.parseObject(property);
        ValueSchemaBean bean = new ValueSchemaBean();
        if (p != null) {
            bean.setMin(p.getIntValue("min"));
            bean.setMax(p.getIntValue("max"));
            bean.setScale(p.getIntValue("scale"));
            bean.setStep(p.containsKey("step") ? p.getIntValue("step") : 1);
            bean.setUnit(p.getString("unit"));
        }
        return bean;
    }
}
