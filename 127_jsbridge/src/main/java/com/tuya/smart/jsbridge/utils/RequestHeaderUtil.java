/*
 * Builds the HTTP headers sent with web page loads: language, the user's region and phone code, a
 * token stored in the h5_container preferences, and an environment tag in debug builds.
 */
package com.tuya.smart.jsbridge.utils;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.debug.AbstractDebugConfigService;

import java.util.HashMap;
import java.util.Map;

public class RequestHeaderUtil {

    public static Map<String, String> generateHeader() {
        Map<String, String> headers = new HashMap<>();
        // The empty defaults mean a missing user or domain still produces the area and country
        // headers, with empty values rather than absent keys.
        String areaCode = "";
        String countryCode = "";
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            if (user.getDomain() != null) {
                areaCode = user.getDomain().getRegionCode();
            }
            countryCode = user.getPhoneCode();
        }
        headers.put("Accept-Language", TyCommonUtil.getLang(TuyaSdk.getApplication()));
        headers.put("tuya-area-code", areaCode);
        headers.put("tuya-country-code", countryCode);
        headers.put("tuya-lang", TyCommonUtil.getLang(TuyaSdk.getApplication()));

        SecuritySharePreferencesUtil sp = new SecuritySharePreferencesUtil(TuyaSdk.getApplication(), "h5_container");
        // If no token has been saved under this key, the header is sent with an empty string.
        String at = sp.getStringValue("web_token_key", "");
        headers.put("tuya-token", at);

        // The envtag header is added only when all of these hold: the build is a debug build, the
        // debug service is registered and its tag is non-empty. Otherwise the key is left out.
        if (AppInfoUtil.isDebug()) {
            AbstractDebugConfigService debugConfigService = (AbstractDebugConfigService) MicroContext.getServiceManager().findServiceByInterface(AbstractDebugConfigService.class.getName());
            if (debugConfigService != null) {
                String envTag = debugConfigService.getEnvTag();
                if (!TextUtils.isEmpty(envTag)) {
                    headers.put("envtag", envTag);
                }
            }
        }
        return headers;
    }
}
