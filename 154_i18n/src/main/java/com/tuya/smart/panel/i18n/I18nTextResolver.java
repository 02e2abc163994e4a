/*
 * Looks up display text for a data point under the key "dp_<code>" or "dp_<code>_<valKey>", trying
 * the current language, then English, then returning defVal.
 */
package com.tuya.smart.panel.i18n;

import android.content.Context;

import com.tuya.smart.android.common.utils.TuyaUtil;

import java.util.Map;

public class I18nTextResolver {
    public static String resolveText(Context context, Map<String, Map<String, Object>> i18nMap, String code, String valKey, String defVal) {
        String retText = null;
        String key = "dp_" + code;
        if (valKey != null) {
            key += "_" + valKey;
        }

        try {
            if (i18nMap != null) {
                // A missing language or key throws here and is caught, so English is tried only
                // when the current-language text exists but is empty; otherwise defVal is used.
                retText = i18nMap.get(TuyaUtil.getLang(context)).get(key).toString();
                if (retText == null || retText.isEmpty()) {
                    retText = i18nMap.get("en").get(key).toString();
                }
            }
        } catch (Exception e) {

        }

        if (retText == null || retText.isEmpty()) {
            retText = defVal;
        }

        return retText;
    }
}
