/*
 * Control for an enum DP whose options come from the schema's range. Each option gets a display
 * name from the map under quickop_dp_<code>_<value>, lowercased, or the key itself when no entry
 * exists. The status is the name of the option equal to the current value. getDps wraps any chosen
 * value in a one-entry JSON object keyed by the DP id.
 */
package com.tuya.smart.android.shortcutparser.justso;

import android.text.TextUtils;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.shortcutparser.api.IEnumDpControl;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EnumDpControl extends BaseDpControl implements IEnumDpControl {

    public EnumDpOptions enumOptions;

    public EnumDpControl(String dpId, Object dpValue, SchemaBean schemaBean, HashMap<String, String> displayMsgMap) {
        super(dpId, dpValue, schemaBean);
        enumOptions = new EnumDpOptions(schemaBean, displayMsgMap);
        resetOptions();
    }

    public void resetOptions() {
        // Clearing first keeps names aligned one-to-one with values when options are rebuilt.
        enumOptions.getDisplayNames().clear();
        buildDisplayNames();
    }


    @Override
    public ArrayList<Object> getRangList() {
        return enumOptions.getValues();
    }

    @Override
    public ArrayList<String> getDisplayNameList() {
        return enumOptions.getDisplayNames();
    }

    @Override
    public String getDps(Object newDpValue) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(dpId, newDpValue);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    public final void buildDisplayNames() {

        for (Object object : enumOptions.getValues()) {
            String displayName = lookupDisplayName(enumOptions.getSchemaBean().getCode(),
                    String.valueOf(object), enumOptions.getDisplayMap());
            enumOptions.getDisplayNames().add(displayName);

            // Matching uses equals, so a current value whose type differs from the range entries
            // (a number against a string, for instance) sets no status, which then stays null.
            if (object.equals(curDpValue)) {
                setStatus(displayName);
            }
        }
    }

    /**
     * 展示名称的key为 quickop_dp_code_value 全小写
     */
    public final String lookupDisplayName(String dpName, String value, HashMap<String, String> displayNameMap) {
        String keys = "quickop_dp_" + dpName + "_" + value;
        String dpShowName = displayNameMap.get(keys.toLowerCase());
        if (TextUtils.isEmpty(dpShowName)) {
            dpShowName = keys.toLowerCase();
        }
        return dpShowName;
    }
}
