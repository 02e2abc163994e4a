/*
 * Control for a boolean DP. On construction and on refreshStatus it looks up the status text for
 * the current value in the display map and rebuilds the two on/off choices offered to callers.
 * Keys take the form quickop_dp_<code>_on or _off, lowercased. getDps serializes a chosen value as
 * a one-entry JSON object keyed by the DP id.
 */
package com.tuya.smart.android.shortcutparser.justso;

import android.text.TextUtils;
import android.util.Pair;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.shortcutparser.api.IBoolDpControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BoolDpControl extends BaseDpControl implements IBoolDpControl {

    public DpSchemaWrapper helper;
    public List<Pair<Boolean, String>> boolDps = new ArrayList();

    public BoolDpControl(String dpId, Object dpValue, SchemaBean schemaBean, HashMap<String, String> displayMsgMap) {
        super(dpId, dpValue, schemaBean);
        helper = new DpSchemaWrapper(schemaBean, displayMsgMap);
        refreshStatus();
    }

    public void refreshStatus() {
        // A null or non-boolean current value is read as false.
        String status = lookupStatusText(helper.getSchemaBean().getCode(), DpSchemaWrapper.toBoolean(curDpValue), helper.getDisplayMap());
        setStatus(status);
    }

    @Override
    public String getDps(Object newDpValue) {
        JSONObject jsonObject = new JSONObject();
        try {
            // newDpValue must be a Boolean; anything else throws from the cast.
            jsonObject.put(dpId, (boolean)newDpValue);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    @Override
    public List<Pair<Boolean, String>> getBoolDps() {
        return boolDps;
    }

    public final String lookupStatusText(String code, boolean value, HashMap<String, String> displayMap) {

        String lookupKey = buildKey(code, value);

        String statusText = null;
        if (displayMap != null) {
            statusText = displayMap.get(lookupKey);

            // The choice list is rebuilt only when a map exists, so with a null map boolDps keeps
            // its previous entries.
            fillBoolDps(code, displayMap);
        }

        if (TextUtils.isEmpty(statusText)) {
            statusText = "";
        }

        return statusText;
    }

    public final void fillBoolDps(String code, HashMap<String, String> displayMap) {
        boolDps.clear();
        String lookupTrueKey = buildKey(code, true);
        String lookupFalseKey = buildKey(code, false);

        String dpTrueName = displayMap.get(lookupTrueKey);
        String dpFalseName = displayMap.get(lookupFalseKey);
        // A missing name falls back to the key itself; for example, code Power gives the on label
        // quickop_dp_power_on.
        if (TextUtils.isEmpty(dpTrueName)) {
            dpTrueName = lookupTrueKey;
        }
        if (TextUtils.isEmpty(dpFalseName)) {
            dpFalseName = lookupFalseKey;
        }
        boolDps.add(new Pair<>(true, dpTrueName));
        boolDps.add(new Pair<>(false, dpFalseName));
    }

    public final String buildKey(String code, boolean value) {
        // A null code becomes an empty segment, and the whole key is lowercased.
        return ("quickop_dp_" + (code == null ? "" : code) + (value ? "_on" : "_off")).toLowerCase();
    }
}
