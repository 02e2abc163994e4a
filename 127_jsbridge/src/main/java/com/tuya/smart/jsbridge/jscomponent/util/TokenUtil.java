/*
 * Keeps a web token in an encrypted preferences file and fetches a fresh one from the server.
 * saveToken writes the token under a fixed key and records the save time under the token string
 * itself. checkTokenValidated reads both values back and passes the elapsed time to
 * WebContainerHelper. requestToken asks BrowserBusiness for a token and completes the bridge
 * handler with a success or error reply. clean clears the whole preferences file.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.utils.SecuritySharePreferencesUtil;
import com.tuya.smart.jsbridge.utils.WebContainerHelper;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;
import java.util.Map;

public class TokenUtil {

    public static final String WEB_TOKEN_KEY = "web_token_key";

    public static final String H5_CONTAINER = "h5_container";

    public static boolean checkTokenValidated() {

        // Each call opens the same named preferences file, so saveToken, checkTokenValidated and
        // clean share one store.
        SecuritySharePreferencesUtil sharePreferencesUtil = new SecuritySharePreferencesUtil(TuyaSdk.getApplication(), H5_CONTAINER);

        String token = sharePreferencesUtil.getStringValue(WEB_TOKEN_KEY, "");

        // The save time is keyed by the token value, so it is only found for the token that was
        // last saved. Saved at 1000 ms and checked at 5000 ms, the age is 4000 ms.
        long timeStamp = System.currentTimeMillis() - sharePreferencesUtil.getLongValue(token, 0L);

        if (!TextUtils.isEmpty(token)) {
            // The verdict on that age comes entirely from isTokenExpireTime. When no token is
            // stored, the method returns false.
            return WebContainerHelper.isTokenExpireTime(timeStamp);
        }

        return false;
    }

    public static void saveToken(String token) {

        if (TextUtils.isEmpty(token)) {
            return;
        }

        SecuritySharePreferencesUtil sharePreferencesUtil = new SecuritySharePreferencesUtil(TuyaSdk.getApplication(), H5_CONTAINER);

        sharePreferencesUtil.putStringValue(WEB_TOKEN_KEY, token);
        // Saving a new token records its own timestamp entry next to the fixed key, and that entry
        // is what checkTokenValidated later reads.
        sharePreferencesUtil.putLongValue(token, System.currentTimeMillis());
    }

    public static void clean() {

        SecuritySharePreferencesUtil sharePreferencesUtil = new SecuritySharePreferencesUtil(TuyaSdk.getApplication(), H5_CONTAINER);

        sharePreferencesUtil.clear();
    }


    public static void requestToken(final BrowserBusiness browserBusiness, final CompletionHandler<Object> handler, final boolean needWrap) {

        browserBusiness.getToken(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                ErrorResponseData errorResponse = new ErrorResponseData();
                errorResponse.setErrorCode(ErrorResponseData.REQUEST_SERVER_FAIL);
                errorResponse.setErrorMsg(businessResponse.getErrorMsg());
                // Unlike the other replies, this one is passed as a JSON string rather than a JSON
                // object.
                handler.complete(JSONObject.toJSONString(errorResponse));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                // A success with no body is reported as no-data, carrying the business message.
                if (jsonObject == null) {
                    ErrorResponseData errorResponse = new ErrorResponseData();
                    errorResponse.setErrorCode(ErrorResponseData.REQUEST_SERVER_NO_DATA);
                    errorResponse.setErrorMsg(businessResponse.getErrorMsg());
                    handler.complete(JSON.toJSON(errorResponse));
                } else {
                    String token = jsonObject.getString("token");

                    if (token != null) {
                        ResponseData responseData;
                        responseData = new ResponseData();
                        responseData.setSuccess(true);
                        // With needWrap, the data is a map holding the token, and the JSON text is
                        // embedded in a JSON.stringify(...) expression string. Token abc gives
                        // JSON.stringify({...,"data":{"token":"abc"}}).
                        if (needWrap) {
                            Map<String, Object> data = new HashMap<>();
                            data.put("token", token);
                            responseData.setData(data);
                            handler.complete(String.format("JSON.stringify(%s)", JSON.toJSON(responseData)));
                        } else {
                            // Without wrapping, the data is the bare token string.
                            responseData.setData(token);
                            handler.complete(JSON.toJSON(responseData));
                        }
                    } else {
                        // A body without a token field is also reported as no-data, but with an
                        // empty message.
                        ErrorResponseData errorResponse = new ErrorResponseData();
                        errorResponse.setSuccess(false);
                        errorResponse.setErrorCode(ErrorResponseData.REQUEST_SERVER_NO_DATA);
                        errorResponse.setErrorMsg("");
                        handler.complete(JSON.toJSON(errorResponse));
                    }
                }
            }
        });
    }

}
