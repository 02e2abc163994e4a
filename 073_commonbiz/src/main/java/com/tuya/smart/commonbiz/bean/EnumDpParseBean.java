/*
 * Turns an enum data point into display text and outgoing commands. The constructor parses the
 * schema's property JSON with fastjson into a list of allowed values, then updateStatus builds one
 * display name per value and takes the status and display status from the value equal to the
 * current one. Names come from the optional display-message map, under lowercase keys built from
 * the schema code and the value. getDps(Object) wraps a chosen value, and getDps() the next value
 * in the range, as a one-entry JSON object keyed by the data point id.
 */
package com.tuya.smart.commonbiz.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.shortcutparser.impl.parser.control.EnumSchemaExBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class EnumDpParseBean extends DpParseBean implements IEnumDpParseBean {

    /**
     * Allowed values in schema order; getDps() steps through this order, and displayNameList is
     * index-aligned with it.
     */
    ArrayList<Object> rangList;//枚举的可选值

    String code;
    ArrayList<String> displayNameList;

    private SchemaBean schemaBean;

    @Nullable
    HashMap<String, String> mDisplayMsg;

    public EnumDpParseBean() {
    }

    public EnumDpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, String showType, HashMap<String, String> displayMsg) {
        super(dpId, curDpValue, schemaBean, showType);
        this.schemaBean = schemaBean;
        // The property string must describe a range; its entries are added to a new list, so
        // rangList is not the parsed bean's own list.
        EnumSchemaExBean enumSchemaBean = JSONObject.parseObject(schemaBean.getProperty(), EnumSchemaExBean.class);
        rangList = new ArrayList<>();
        rangList.addAll(enumSchemaBean.getRange());
        code = schemaBean.getCode();
        mDisplayMsg = displayMsg;

        displayNameList = new ArrayList<>();
        updateStatus();
    }

    @Override
    public void updateStatus() {
        // Cleared first so that repeated refreshes rebuild the names instead of appending
        // duplicates.
        displayNameList.clear();
        setStatus();
    }

    private void setStatus() {
        for (Object rang : rangList) {
            String show = getEnumTypeDpDisplayValue(code, String.valueOf(rang), mDisplayMsg);
            displayNameList.add(show);
            // Matching uses equals, so the current value must have the same type as the range
            // entries; if none matches, status and display status keep their previous values.
            if (rang.equals(curDpValue)) {
                setDisplayStatus(getEnumTypeDpDisplayStatusValue(schemaBean.getCode(), String.valueOf(curDpValue), mDisplayMsg));
                setStatus(show);
            }
        }
    }

    private String getEnumTypeDpDisplayValue(String code, String dpValue, HashMap<String, String> displayMessage) {
        String enumValueDisplayKey = getQuickOpDpValuesDisplayKey(code, dpValue);
        String enumValueDisplayValue = null;
        if (displayMessage != null) {
            enumValueDisplayValue = displayMessage.get(enumValueDisplayKey);
        }
        // A missing map, a missing key or empty text falls back to the key itself, e.g. code
        // "mode" and value "Eco" show "quickop_dp_mode_eco".
        if (TextUtils.isEmpty(enumValueDisplayValue)) {
            enumValueDisplayValue = enumValueDisplayKey;
        }
        return enumValueDisplayValue;
    }

    private String getEnumTypeDpDisplayStatusValue(String code, String dpValue, HashMap<String, String> displayMessage) {
        String curDpDisplayKey = getDpValuesDisplayKey(code, dpValue);
        String curDpDisplayValue = null;
        if (displayMessage != null) {
            curDpDisplayValue = displayMessage.get(curDpDisplayKey);
        }
        // Unlike the name lookup, a miss here yields an empty display status rather than the key.
        if (TextUtils.isEmpty(curDpDisplayValue)) {
            curDpDisplayValue = "";
        }
        return curDpDisplayValue;
    }

    private String getQuickOpDpValuesDisplayKey(String code, String dpValue) {
        StringBuilder sb = new StringBuilder();
        return sb.append("quickop_dp").append("_").append(code).append("_").append(dpValue).toString().toLowerCase();
    }

    private String getDpValuesDisplayKey(String code, String dpValue) {
        StringBuilder sb = new StringBuilder();
        return sb.append("dp").append("_").append(code).append("_").append(dpValue).toString().toLowerCase();
    }


    public ArrayList<Object> getRangList() {
        return rangList;
    }

    public ArrayList<String> getDisplayNameList() {
        return displayNameList;
    }

    /**
     * 指定的状态
     *
     * @return dps json
     */
    public String getDps(Object value) {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put(dpId, value);
        } catch (JSONException e) {
            // Callers get an empty string instead of an exception when the put fails.
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * 下一个状态
     *
     * @return dps json
     */
    public String getDps() {
        // indexOf returns -1 for a value outside the range, which makes the next index 0. For
        // range [a, b, c] with current c, the index 2 becomes 3, wraps to 0 and sends a. The range
        // must not be empty.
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
