/*
 * Translates device data-point maps between keys that are schema codes and keys that are schema
 * ids. The schema map comes per device from the TuyaHomeSdk data cache through getSchemaMap. Both
 * conversions loop over the schemas, not the data, so data keys with no matching schema are
 * dropped. A null schema map gives an empty result, so the null that getSchemaMap returns for an
 * unknown device ends up as an empty map.
 */
package com.tuya.smart.sdk.optimus.lock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.HashMap;
import java.util.Map;

public class SchemaConverter {

    public static String toJsonByCode(Map<String, Object> data, Map<String, SchemaBean> schemas) {
        return JSONObject.toJSONString(convertCodeToId(data, schemas));
    }

    public static Map<String, Object> convertCodeToId(Map<String, Object> data, Map<String, SchemaBean> schemas) {
        Map<String, Object> map = new HashMap<>();
        if (schemas == null) {
            return map;
        }
        // The data map must not be null. For data {"switch": true} and a schema with code "switch"
        // and id "1", the result is {"1": true}.
        for (Map.Entry<String, SchemaBean> entry : schemas.entrySet()) {
            SchemaBean schemaBean = entry.getValue();
            String code = schemaBean.getCode();
            if (data.containsKey(code)) {
                map.put(schemaBean.getId(), data.get(code));
            }
        }
        return map;
    }

    public static Map<String, Object> convertIdToCode(Map<String, Object> data, Map<String, SchemaBean> schemas) {
        Map<String, Object> map = new HashMap<>();
        if (schemas == null) {
            return map;
        }
        // This mirrors convertCodeToId: data {"1": true} with that same schema gives {"switch":
        // true}.
        for (Map.Entry<String, SchemaBean> entry : schemas.entrySet()) {
            SchemaBean schemaBean = entry.getValue();
            String id = schemaBean.getId();
            if (data.containsKey(id)) {
                map.put(schemaBean.getCode(), data.get(id));
            }
        }
        return map;
    }

    public static Map<String, Object> parseJsonToCode(String json, Map<String, SchemaBean> schemas) {
        // The JSON must be an object whose keys are schema ids; its values keep whatever types
        // fastjson parsed.
        HashMap<String, Object> map = JSON.parseObject(json, new TypeReference<HashMap<String, Object>>() {
        });
        return convertIdToCode(map, schemas);
    }

    /**
     * Returns null when the device is not in the cache, has no product bean, or the product has no
     * schema info.
     */
    public static Map<String, SchemaBean> getSchemaMap(String devId) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return null;
        }
        ProductBean productBean = deviceBean.getProductBean();
        if (productBean == null) {
            return null;
        }
        ProductBean.SchemaInfo schemaInfo = productBean.getSchemaInfo();
        if (schemaInfo == null) {
            return null;
        }
        return schemaInfo.getSchemaMap();
    }
}
