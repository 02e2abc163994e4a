/*
 * Works out which country codes apply by reading a stored JSON value, falling back to packaged
 * configuration or a string resource.
 */
package com.tuya.smart.login_country.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.login_country.R;
import com.tuya.smart.tuyapackconfig.PackConfig;

public class ConfigCountry {

    public static final String congifCountryCode = "CountryCode";

    public static String getCountryConfig(Context context) {
        JSONObject userInfo=null;
        // Reads the same key that congifCountryCode holds. A value that fails to parse is printed
        // and leaves userInfo null rather than throwing.
        String result = StorageHelper.getStringValue("CountryCode", "");
        try {
            userInfo = JSON.parseObject(result);
        }catch (JSONException e){
            e.printStackTrace();
        }catch (ClassCastException cce){
            cce.printStackTrace();
        }

        // Fallback order: when nothing is stored, the PackConfig value is used, defaulting to the
        // resource. A parsed object with countryCodes gives that field, and anything else gives
        // the resource string.
        if (TextUtils.isEmpty(result)) {
            return  PackConfig.getString("is_mobile_register_support",context.getString(R.string.is_mobile_register_support));
        }

        if (userInfo != null && userInfo.getString("countryCodes") != null){
            return userInfo.getString("countryCodes");
        }
        return context.getString(R.string.is_mobile_register_support);
    }
}
