/*
 * Stores, reads and deletes string pairs in the app preferences for page scripts under
 * "plugin.kv". Every key from the page gets PREFIX_KV in front before it reaches PreferencesUtil.
 * For example, set with k "a" writes the key "hybrida", which get("a") and remove("a") then
 * address. Invalid arguments return an ErrorResponseData with RESPONSE_ARGS_INVALID instead of the
 * preset success response.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import org.json.JSONException;
import org.json.JSONObject;

public class KVJSComponent extends JSComponent {

    public static final String PREFIX_KV = "hybrid";

    public KVJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }

    @Override
    public String getName() {
        return "plugin.kv";
    }

    @JavascriptInterface
    public  ResponseData set(Object obj){
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        // Expects an org.json JSONObject holding "k" and "v". getString throws JSONException when
        // either is missing, and the catch maps that to an args-invalid error.
        JSONObject keyValuePair = (JSONObject) obj;
        try {
            String key = PREFIX_KV + keyValuePair.getString("k");
            String value = keyValuePair.getString("v");
            // The length check rejects an empty "k", since the key would then equal the bare
            // prefix. The value check means set never stores an empty value.
            if (key.length() > PREFIX_KV.length() && !TextUtils.isEmpty(value)) {
                PreferencesUtil.set(key, value);
            }else{
                ErrorResponseData errorResponseData = new ErrorResponseData();
                errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
                return errorResponseData;
            }
        } catch (JSONException e) {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
            return errorResponseData;
        }
        return responseData;
    }

    @JavascriptInterface
    public ResponseData get(Object obj){
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        // Only a non-empty String argument is accepted; any other type, such as a number, fails
        // with args-invalid.
        if (obj instanceof String && !TextUtils.isEmpty(obj.toString())) {
            // A key that was never set comes back as the empty string rather than null.
            String value = PreferencesUtil.getString(PREFIX_KV + obj.toString(), "");
            responseData.setData(value);
        }else{
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
            return errorResponseData;
        }
        return responseData;
    }

    @JavascriptInterface
    public ResponseData remove(Object obj){
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        if (obj instanceof String && !TextUtils.isEmpty(obj.toString())) {
            PreferencesUtil.remove(PREFIX_KV + obj.toString());
        }else{
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
            return errorResponseData;
        }
        return responseData;
    }
}
