/*
 * Reads the country-code list offered for mobile registration. A JSON string saved in storage
 * under CountryCode takes priority; a missing countryCodes field falls back to a string resource,
 * and an empty stored value falls back to the packaged config, then to that resource.
 */
package com.tuya.smart.login.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.login.R;
import com.tuya.smart.tuyapackconfig.PackConfig;

public class ConfigCountry {

    public static final String congifCountryCode="CountryCode";

    public static String getCountryConfig(Context context){

        // An empty default means that with nothing saved, the else branch below uses the packaged
        // config.
        String configCode= StorageHelper.getStringValue(congifCountryCode,"");
        JSONObject jsonObject=null;
        // Parsing runs before the emptiness check, so malformed text is caught here and leaves
        // jsonObject null. That routes a non-empty but unreadable value to the resource default.
        try {
            jsonObject= JSON.parseObject(configCode);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        if(!TextUtils.isEmpty(configCode)){
            // For example, a saved value of {"countryCodes":"86,1"} returns "86,1", while
            // {"other":1} returns the resource string.
            if(jsonObject!=null && jsonObject.getString("countryCodes")!=null){
                return jsonObject.getString("countryCodes");
            }else{
                return context.getString(R.string.is_mobile_register_support);
            }
        }else{
            return  PackConfig.getString("is_mobile_register_support",context.getString(R.string.is_mobile_register_support));
        }
    }
}
