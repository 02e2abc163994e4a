/*
 * Builds dps payloads for an enum data point whose allowed values come from the schema's property
 * JSON. The schema constructor parses that JSON with fastjson into EnumSchemaExBean and copies its
 * range into rangList. getDps() then cycles to the next range entry, while getDps(Object) writes a
 * given value as it is.
 */
package com.tuya.smart.camera.camerasdk.operate.dp.bean;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.camera.camerasdk.bean.EnumSchemaExBean;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Enum 类型的值操作
 */

public class EnumDpOperateBean extends DpOperateBean {
    ArrayList<Object> rangList;
    ArrayList<String> displayNameList;

    public EnumDpOperateBean() {
        super();
    }

    public EnumDpOperateBean(String devId, String dpId, Object curDpValue, SchemaBean schemaBean) {
        super(devId, dpId, curDpValue, schemaBean);
        // The schema is parsed with fastjson, while payloads are built with org.json, hence the
        // fully qualified JSONObject below.
        EnumSchemaExBean enumSchemaBean = JSONObject.parseObject(schemaBean.getProperty(), EnumSchemaExBean.class);
        rangList = new ArrayList<>();
        rangList.addAll(enumSchemaBean.getRange());
    }

    public ArrayList<Object> getRangList() {
        return rangList;
    }

    public ArrayList<String> getDisplayNameList() {
        return displayNameList;
    }

    @Override
    public String getDps(Object value) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            // Nothing checks the value against rangList, so any value is written unchanged.
            jsonObject.put(dpId, value);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    @Override
    public String getDps() {
        // With range ["a","b","c"] and current "c", index 2 becomes 3 and wraps to 0, giving "a".
        // A current value not in the list gives index -1, so the first entry is chosen.
        int curIndex = rangList.indexOf(curDpValue);
        int dexIndex = curIndex + 1;
        if (dexIndex >= rangList.size()) {
            dexIndex = 0;
        }
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put(dpId, rangList.get(dexIndex));
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    public void setRangList(ArrayList<Object> rangList) {
        this.rangList = rangList;
    }

    public void setDisplayNameList(ArrayList<String> displayNameList) {
        this.displayNameList = displayNameList;
    }
}
