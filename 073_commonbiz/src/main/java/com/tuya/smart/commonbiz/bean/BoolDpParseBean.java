/*
 * Turns a boolean data point into display text using a display-message map. The status key is
 * QUICK_OP_DP_KEY_PREFIX + code + "_on"/"_off" and the displayStatus key is DP_KEY_PREFIX + code +
 * "_on"/"_off", both lower-cased. The constructor calls updateStatus itself, and the base class
 * calls it again after updateCurDpValue. Computing status also rebuilds boolDps, the labelled
 * true/false pair. getDps builds a JSON command holding the inverse of a value.
 */
package com.tuya.smart.commonbiz.bean;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BoolDpParseBean extends DpParseBean implements IBoolDpParseBean {

    /**
     * After an updateStatus with a non-null map it holds exactly two pairs, true first and then
     * false. It stays empty while the map is null.
     */
    private List<Pair<Boolean, String>> boolDps;
    String code;
    @Nullable
    HashMap<String, String> mDisplayMsg;

    public BoolDpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, String showType, HashMap<String, String> displayMsg) {
        super(dpId, curDpValue, schemaBean, showType);
        mDisplayMsg = displayMsg;
        // With no schema the code is empty, so keys become, for example, "quickop_dp__on".
        if (schemaBean != null)
            code = schemaBean.getCode();
        else
            code = "";

        boolDps = new ArrayList<Pair<Boolean, String>>();//默认只能是两个
        updateStatus();
    }

    @Override
    public void updateStatus() {
        boolean value = false;
        try {
            if (this.curDpValue != null) {
                // A null value gives false. A non-Boolean value makes the cast throw; that is
                // caught and the value stays false.
                value = (boolean) this.curDpValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setStatus(getBoolTypeDpDisplayValue(code, value, mDisplayMsg));
        setDisplayStatus(getBoolTypeDpDisplayStatusValue(code, value, mDisplayMsg));

    }

    private String getBoolTypeDpDisplayValue(String code, boolean dpValue, HashMap<String, String> displayMessage) {
        // For example, code "Switch" with true gives "quickop_dp_switch_on", because the whole key
        // is lower-cased.
        String curDisplayKey = getQuickOpDpStatusDisplayKey(code, dpValue);
        String curDpValue = null;
        if (displayMessage != null) {
            curDpValue = displayMessage.get(curDisplayKey);
            // boolDps is refreshed only here, so it changes only when status is recomputed with a
            // non-null map.
            addBooleanDps(code, displayMessage);
        }
        // A missing or empty label becomes "" rather than null.
        if (TextUtils.isEmpty(curDpValue)) {
            curDpValue = "";
        }
        return curDpValue;
    }

    private void addBooleanDps(String code, HashMap<String, String> displayMessage) {
        boolDps.clear();
        String keyOn = getQuickOpDpStatusDisplayKey(code, true);
        String keyOff = getQuickOpDpStatusDisplayKey(code, false);
        String on = displayMessage.get(keyOn);
        String off = displayMessage.get(keyOff);

        // A missing label falls back to the key itself, such as "quickop_dp_switch_off".
        if (TextUtils.isEmpty(on)) {
            on = keyOn;
        }
        if (TextUtils.isEmpty(off)) {
            off = keyOff;
        }
        boolDps.add(new Pair<Boolean, String>(true, on));
        boolDps.add(new Pair<Boolean, String>(false, off));
    }

    private String getBoolTypeDpDisplayStatusValue(String code, boolean dpValue, HashMap<String, String> displayMessage) {
        // For example, code "Switch" with false gives "dp_switch_off".
        String curDisplayKey = getDpStatusDisplayKey(code, dpValue);
        String curDpValue = null;
        if (displayMessage != null) {
            curDpValue = displayMessage.get(curDisplayKey);
        }
        if (TextUtils.isEmpty(curDpValue)) {
            curDpValue = "";
        }
        return curDpValue;
    }

    private String getQuickOpDpStatusDisplayKey(String code, boolean dpValue) {
        return new StringBuilder().append(QUICK_OP_DP_KEY_PREFIX)
                .append(code)
                .append(dpValue ? "_on" : "_off")
                .toString()
                .toLowerCase();
    }


    private String getDpStatusDisplayKey(String code, boolean dpValue) {
        return new StringBuilder().append(DP_KEY_PREFIX)
                .append(code)
                .append(dpValue ? "_on" : "_off")
                .toString()
                .toLowerCase();
    }

    public String getDps() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the opposite of the current value: if the current value is true, the result is
            // {"<dpId>":false}. curDpValue must be a non-null Boolean, because the unboxing cast
            // throws otherwise and only JSONException is caught.
            jsonObject.put(dpId, !(boolean) curDpValue);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    public List<Pair<Boolean, String>> getBoolDps() {
        // Returns the live list, which the next updateStatus clears and refills.
        return boolDps;
    }


    /**
     * 下发指定的dps数据
     */
    public String getDps(Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The passed value is also inverted, so passing true produces false for dpId. The
            // value must be a non-null Boolean.
            jsonObject.put(dpId, !(boolean) value);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }
}
