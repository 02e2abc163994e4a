/*
 * Home-screen entry for a boolean DP. Its text comes from the display map under dp_<code>_on or
 * dp_<code>_off, lowercased, and is empty when no entry exists.
 */
package com.tuya.smart.android.shortcutparser.justso;

import android.text.TextUtils;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.HashMap;

public class BoolDpStatus extends BaseDpStatus {

    public BoolDpStatus(String dpId, Object dpValue, SchemaBean schemaBean, HashMap<String, String> displayMsgMap) {
        super(dpId, dpValue);

        // schemaBean must be non-null; a null or non-boolean value counts as off.
        String status = lookupStatusText(schemaBean.getCode(), DpSchemaWrapper.toBoolean(dpValue), displayMsgMap);
        setDisplayStatus(status);
    }

    public final String lookupStatusText(String code, boolean value, HashMap<String, String> displayMap) {

        String lookupKey = buildKey(code, value);

        String statusText = null;
        if (displayMap != null) {
            statusText = displayMap.get(lookupKey);
        }

        if (TextUtils.isEmpty(statusText)) {
            statusText = "";
        }

        return statusText;
    }

    public final String buildKey(String code, boolean value) {
        // Unlike the control key, a null code is concatenated as the text null.
        return ("dp_" + (code) + (value ? "_on" : "_off")).toLowerCase();
    }
}
