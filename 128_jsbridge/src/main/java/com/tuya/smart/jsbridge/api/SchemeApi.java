/*
 * Answers page queries about the app and the device. getAppInfo is synchronous: it builds one JSON
 * object from SDK globals, the signed-in user, Build fields, the battery level and the SIM
 * operator, and returns it as a string. appScheme answers through the completion handler with a
 * serialized Scheme, and the open and redirect calls only log their argument.
 */
package com.tuya.smart.jsbridge.api;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.business.bean.Scheme;

import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;

public class SchemeApi extends BaseApi {
    private static final String TAG = "SchemeApi";
    private Context mContext;

    public SchemeApi(Context context, SafeHandler safeHandler) {
        super(safeHandler);
        mContext = context;
    }

    @JavascriptInterface
    public void handleOpen(Object msg, CompletionHandler<String> handler) {
        L.d(TAG, "handleOpen " + msg);

    }

    @JavascriptInterface
    public void handleRedirect(Object msg, CompletionHandler<String> handler) {
        L.d(TAG, "handleRedirect " + msg);
    }

    @JavascriptInterface
    public void appScheme(Object msg, CompletionHandler<String> handler) {
        Scheme scheme = new Scheme();
        scheme.data = new Scheme.Data();
        scheme.data.scheme = "syteNo";
        // fastjson serializes the nested Data object, so the page finds the scheme value under
        // data.scheme.
        String s = JSON.toJSONString(scheme);
        handler.complete(s);
    }

    /**
     * Returns a value instead of using a handler, so the page receives the JSON string as the
     * call's direct result.
     */
    @JavascriptInterface
    public String getAppInfo(Object msg) {
        JSONObject jsonObject = new JSONObject();
        // This can be null when no user is signed in; then the service and phoneCode keys are left
        // out of the result.
        User user = TuyaHomeSdk.getUserInstance().getUser();

        jsonObject.put("appVersion", TuyaSmartNetWork.mAppVersion);
        jsonObject.put("os", "Android");
        jsonObject.put("osSystem", Build.VERSION.RELEASE);
        jsonObject.put("platform", Build.MODEL);
        jsonObject.put("lat", TuyaSmartSdk.getLatitude());
        jsonObject.put("lon", TuyaSmartSdk.getLongitude());
        jsonObject.put("lang", TuyaUtil.getLang(TuyaSmartNetWork.mAppContext));
        if (mContext != null) {
            // BatteryManager.getIntProperty exists only from API 21, so older devices get no ele
            // key. The level is a percentage stored as a string; for example, 87 becomes "87".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BatteryManager batteryManager = (BatteryManager) mContext.getSystemService(Context.BATTERY_SERVICE);
                if (batteryManager != null) {
                    int battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                    jsonObject.put("ele", battery + "");
                }
            }
        }
        jsonObject.put("ttid", TuyaSmartNetWork.getTtid());
        if (user != null) {
            jsonObject.put("service", user.getRegFrom());
        }
        if (mContext != null) {
            TelephonyManager telManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                // getSimOperator gives the SIM's MCC and MNC digits, or an empty string if no SIM
                // is ready; the value is sent as is under the key countryCode.
                String operator = telManager.getSimOperator();
                jsonObject.put("countryCode", operator);
            }
        }
        if (user != null) {
            jsonObject.put("phoneCode", user.getPhoneCode());
        }
        jsonObject.put("clientId", TuyaSmartNetWork.mAppId);
        return JSON.toJSONString(jsonObject);

    }
}
