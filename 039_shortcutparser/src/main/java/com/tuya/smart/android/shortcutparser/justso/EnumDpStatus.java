/*
 * Home-screen entry for an enum DP. If the current value equals one of the schema's range values,
 * its text is read from the map under dp_<code>_<value>, lowercased.
 */
package com.tuya.smart.android.shortcutparser.justso;

import android.text.TextUtils;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.HashMap;

public class EnumDpStatus extends BaseDpStatus {

    public EnumDpOptions options;


    public EnumDpStatus(String dpId, Object dpValue, SchemaBean schemaBean, HashMap<String, String> displayMsgMap) {
        super(dpId, dpValue);

        options = new EnumDpOptions(schemaBean, displayMsgMap);

        // With no equal value the display text stays null; with a match but no map entry it
        // becomes empty.
        for (Object dpValue2 : options.getValues()) {

            if (dpValue2.equals(dpValue)) {
                String statusText = lookupDisplay(schemaBean.getCode(),
                        String.valueOf(dpValue2), options.getDisplayMap());
                setDisplayStatus(statusText);

            }
        }

    }

    public final String lookupDisplay(String code, String value, HashMap<String, String> displayMap) {
        String lookupKey = ("dp_" + (code) + "_" + value).toLowerCase();

        String statusText = displayMap == null ? null : displayMap.get(lookupKey);

        if (TextUtils.isEmpty(statusText)) {
            statusText = "";
        }

        return statusText;
    }
}
