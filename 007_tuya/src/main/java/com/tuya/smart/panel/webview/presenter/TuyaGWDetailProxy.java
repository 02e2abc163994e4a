/*
 * Bridges a hybrid web panel to one device: the page sends an action name and a JSON params
 * string, execute routes it to a handler, and each handler parses the params, calls the device
 * handle, the presenter or a network business object, and answers through the given
 * CallBackContext. initialize must run first because it fills the webview, presenter, gateway id,
 * device id, device handle and taste-device flag from its args array by position, and most
 * handlers read those fields. It also pushes the device property map to the page at once. A
 * shake-and-voice helper is created on the first send and released in onDestroy.
 */
package com.tuya.smart.panel.webview.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.Base64;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.webview.utils.AlertPickDialog;
import com.tuya.smart.rnplugin.tyrctpanelmanager.utils.ShakeAndVoiceHolder;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.syteno.stencil.app.Wgine;
import com.syteno.stencil.bean.AlertPickBean;
import com.syteno.stencil.bean.GWDetailMenuBean;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.business.StencilHomeBusiness;
import com.syteno.stencil.component.webview.BrowserHybridWebView;
import com.syteno.stencil.component.webview.jsbridge.ApiPlugin;
import com.syteno.stencil.component.webview.jsbridge.CallBackContext;
import com.syteno.stencil.component.webview.jsbridge.Result;
import com.syteno.stencil.component.webview.webview.TuyaWebView;
import com.syteno.stencil.global.model.SyteNoTasteDevice;
import com.syteno.stencil.location.LocationService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class TuyaGWDetailProxy extends ApiPlugin {
    private BrowserHybridWebView mWebView;
    private SmartDevicePresenter mSmartDevicePresenter;
    private String mGwId;
    private String mDevId;

    /**
     * Chooses the device-info source in getDevInfo; stays false when initialize gets null args.
     */
    private boolean mIsTasteDevice = false;
    /**
     * Device handle used for dp publishing, dp queries and property reads and writes; it is only
     * set when initialize receives args.
     */
    private ITuyaDevice mDevice;

    private static final String TAG = "TuyaGWDetailProxy";

    private static final int OPTION_SHAKE = 1;
    private static final int OPTION_VOICE = 2;
    private static final int OPTION_VOICE_SHAKE = 3;
    /**
     * Created lazily by playShakeAndVoice, so it is null until the first send, which is why
     * onDestroy checks it.
     */
    private ShakeAndVoiceHolder mShakeAndVoiceHolder;

    @Override
    public void initialize(Context mContext, TuyaWebView tuyaWebView, Object[] args) {
        this.mContext = mContext;
        // The args layout is positional: 0 webview, 1 presenter, 2 gateway id, 3 device id, 4
        // device handle, 5 taste flag; a different order fails the casts, and args[5] must be a
        // non-null Boolean because it is unboxed.
        if (args != null) {
            mWebView = (BrowserHybridWebView) args[0];
            mSmartDevicePresenter = (SmartDevicePresenter) args[1];
            mGwId = (String) args[2];
            mDevId = (String) args[3];
            mDevice = (ITuyaDevice) args[4];
            mIsTasteDevice = (Boolean) args[5];
        }
        // A fresh CallBackContext over the webview lets the property map reach the page without
        // the page asking for it.
        getDevProperty(new CallBackContext(mWebView));
    }

    /* control*/
    public void putDpData(String params, final CallBackContext callBack) {
        // The command string is handed to the device unchanged; a missing option reads as 0
        // through getIntValue.
        JSONObject paramsObj = JSONObject.parseObject(params);

        String command = paramsObj.getString("command");
        int option = paramsObj.getIntValue("option");
        // Feedback is played before publishing, so it happens whether or not the send later fails.
        playShakeAndVoice(option);
        // No publish mode is given here, so the SDK picks the route; error codes are mapped
        // through PanelUtils before reaching the page.
        mDevice.publishDps(command, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callBack.error(new Result(PanelUtils.checkCommandErrorCode(code)));
            }

            @Override
            public void onSuccess() {
                callBack.success();
            }
        });
    }

    public void putLocalDpData(String params, final CallBackContext callBack) {
        JSONObject paramsObj = JSONObject.parseObject(params);

        String command = paramsObj.getString("command");
        int option = paramsObj.getIntValue("option");
        playShakeAndVoice(option);
        // Same as putDpData except that the publish is forced onto the local route.
        mDevice.publishDps(command, TYDevicePublishModeEnum.TYDevicePublishModeLocal, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callBack.error(new Result(PanelUtils.checkCommandErrorCode(code)));
            }

            @Override
            public void onSuccess() {
                callBack.success();
            }
        });
    }

    private void playShakeAndVoice(int option) {
        if (mShakeAndVoiceHolder == null) {
            mShakeAndVoiceHolder = new ShakeAndVoiceHolder();
        }
        mShakeAndVoiceHolder.action(option);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mShakeAndVoiceHolder != null) {
            mShakeAndVoiceHolder.destroy();
        }
    }

    public void getDpHisTimeIndex(String command, String tuyaJsMethod) {
        L.d(TAG, "getDpHisTimeIndex");
    }

    public void getDpHisTimeData(String command, String startTime, String endTime, String tuyaJsMethod) {
        L.d(TAG, "getDpHisTimeData");
    }

    public void setWebViewTitle(String params) {
        L.d(TAG, "setWebViewTitle");
        // Empty params are ignored; otherwise only the titleName key is read.
        if (!TextUtils.isEmpty(params)) {
            JSONObject paramsObj = JSONObject.parseObject(params);
            mSmartDevicePresenter.setTitle(paramsObj.getString("titleName"));
        }
    }

    public void setLeftButton(String params) {
        L.d(TAG, "setLeftButton");
        if (!TextUtils.isEmpty(params)) {
            JSONObject paramsObj = JSONObject.parseObject(params);
            mSmartDevicePresenter.setLeftButton(paramsObj.getString("text"), paramsObj.getBoolean("isShow"), paramsObj.getString("action"));
        }
    }

    /**
     * Each info builder returns an empty string when the device is not found, and that case
     * answers the page with "{}".
     */
    public void getDevInfo(CallBackContext callBack) {
        L.d(TAG, "getDevInformation");
        String deviceInfoJson;
        if (mIsTasteDevice) {
            deviceInfoJson = getTasteDeviceJsonInfo();
        } else {
            deviceInfoJson = getRealDeviceJsonInfo();
        }

        L.d(TAG, deviceInfoJson);
        if (TextUtils.isEmpty(deviceInfoJson)) {
            callBack.success(new Result("{}"));
            return;
        }

        try {
            Result result = new Result();
            // Result data takes an org.json object, so the fastjson string is parsed again into
            // that type.
            org.json.JSONObject jsonResult = new org.json.JSONObject(deviceInfoJson);
            result.setData(jsonResult);
            callBack.success(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private String getTasteDeviceJsonInfo() {
        // Demo devices come from an in-memory registry instead of the home data cache.
        DeviceBean deviceBean = SyteNoTasteDevice.getInstance().getDev(mDevId);

        if (deviceBean == null) {
            return "";
        }
        // The bean itself is marked online before serialising, so the page always sees a demo
        // device as online.
        deviceBean.setIsOnline(true);
        // Serialising and parsing back yields a mutable JSON object holding the bean's properties,
        // to which extra keys can be added.
        String deviceBeanJson = JSON.toJSONString(deviceBean);
        JSONObject deviceBeanJson2 = JSON.parseObject(deviceBeanJson);
        deviceBeanJson2.put("isVDevice", true);
        return deviceBeanJson2.toJSONString();
    }

    private String getRealDeviceJsonInfo() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean == null) {
            return "";
        }
        String deviceBeanJson = JSON.toJSONString(deviceBean);
        JSONObject deviceBeanJson2 = JSON.parseObject(deviceBeanJson);
        // The schema is put in explicitly, replacing whatever the bean serialised under that key.
        deviceBeanJson2.put("schema", deviceBean.getSchema());
        return JSON.toJSONString(deviceBeanJson2);
    }

    public void setRightButton(String params) {
        L.d(TAG, "setRightButton");
        if (!TextUtils.isEmpty(params)) {
            JSONObject paramsObj = JSONObject.parseObject(params);
            // rightMenuList is itself a JSON array string, parsed into menu beans for the
            // presenter.
            String str = paramsObj.getString("rightMenuList");
            ArrayList<GWDetailMenuBean> list = (ArrayList<GWDetailMenuBean>) JSON.parseArray(str, GWDetailMenuBean.class);
            mSmartDevicePresenter.setRightButton(list);
        }
    }

    public void setFullScreen(String params) {
        L.d(TAG, "setFullScreen");
        if (!TextUtils.isEmpty(params)) {
            JSONObject paramsObj = JSONObject.parseObject(params);
            mSmartDevicePresenter.setFullScreen(paramsObj.getBoolean("isFullScreen"));
        }
    }

    public void goToAlarmListActivity(String params) {
        if (!TextUtils.isEmpty(params)) {
            // The alarm screen receives gateway id, device id and the raw params string as its dp
            // extra.
            Bundle bundle = new Bundle();
            bundle.putString("extra_gwid", mGwId);
            bundle.putString("extra_devid", mDevId);
            bundle.putString("extra_dp", params);
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "alarm", bundle));
        }
    }

    public void alertPickerView(String params, final CallBackContext callBackContext) {
        if (!TextUtils.isEmpty(params)) {
            JSONObject paramsObj = JSONObject.parseObject(params);
            String str = paramsObj.getString("alertPickBean");
            // alertPickBean is a nested JSON string parsed into the bean the dialog shows.
            AlertPickBean alertPickBean = JSONObject.parseObject(str, AlertPickBean.class);
            // The webview's context is cast to Activity, so the webview must be hosted in an
            // Activity for the dialog to open.
            AlertPickDialog.showAlertPickDialog((Activity) mWebView.getContext(), alertPickBean, new AlertPickDialog.AlertPickCallBack() {
                @Override
                public void confirm(String selectedKey) {
                    L.d(TAG, selectedKey);
                    Result result = new Result();
                    result.addData("selectedKey", selectedKey);
                    callBackContext.success(result);
                }

                @Override
                public void cancel() {
                    // Cancel is also reported as success, with selectedKey set to "", so the page
                    // tells cancel from a pick only by the empty key.
                    Result result = new Result();
                    result.addData("selectedKey", "");
                    callBackContext.success(result);
                }
            });
        }
    }


    public void queryDpData(String dpId, final CallBackContext callBack) {
        L.d(TAG, "queryDpData");
        if (!TextUtils.isEmpty(dpId)) {
            // Despite its name, the argument is a JSON object whose dpId key holds the id to
            // query.
            JSONObject paramsObj = JSONObject.parseObject(dpId);
            String paramsId = paramsObj.getString("dpId");
            mDevice.getDp(paramsId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    callBack.error(new Result(PanelUtils.checkCommandErrorCode(code)));
                }

                @Override
                public void onSuccess() {
                    // Success only acknowledges the query and carries no dp value.
                    callBack.success();
                }
            });
        }
    }

    private void getDevProperty(final CallBackContext callBack) {
        mDevice.getDeviceProperty(new IPropertyCallback<Map>() {
            @Override
            public void onError(String s, String s1) {
                callBack.error(new Result(PanelUtils.checkCommandErrorCode(s)));
            }

            @Override
            public void onSuccess(Map map) {
                Result result = new Result();
                // The generic cast does not check entry types; the map is then copied through a
                // JSON string into an org.json object for the Result.
                HashMap<String, String> map1 = (HashMap<String, String>) map;
                String json = JSON.toJSONString(map1);
                try {
                    org.json.JSONObject jsonResult = new org.json.JSONObject(json);
                    result.setData(jsonResult);
                    callBack.success(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setDevProperty(String params, final CallBackContext callBack) {
        // Empty params return without answering the callback.
        if (TextUtils.isEmpty(params)) return;

        JSONObject jsonObject = JSONObject.parseObject(params);

        // code names the property and value is its new value, both sent as strings.
        String code = jsonObject.getString("code");
        String value = jsonObject.getString("value");

        mDevice.saveDeviceProperty(code, value, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                callBack.error(new Result(PanelUtils.checkCommandErrorCode(code)));
            }

            @Override
            public void onSuccess() {
                callBack.success();
            }
        });
    }


    private void setTopBar(String params) {
        JSONObject paramsObj = JSONObject.parseObject(params);
        // backgroundColor is a JSON array of numbers handed to the presenter as an Integer array.
        JSONArray backgroundColor = paramsObj.getJSONArray("backgroundColor");
        mSmartDevicePresenter.colorChange(backgroundColor.toArray(new Integer[backgroundColor.size()]));
    }

    public void apiRequest(String params, final CallBackContext callBack) {
        JSONObject paramsObj = JSONObject.parseObject(params);
        String a = paramsObj.getString("a");
        String postData = paramsObj.getString("postData");
        String v = paramsObj.getString("v");

        // The api name a is required; v and postData are passed through as given, even when
        // absent.
        if (TextUtils.isEmpty(a)) {
            callBack.error(new Result("api error"));
            return;
        }
        StencilHomeBusiness business = new StencilHomeBusiness();
        // The request is scoped with this panel's gateway and device ids.
        business.apiRequest4Json(mGwId, mDevId, a, v, postData, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject response, String api) {
                callBack.error(new Result(PanelUtils.checkCommandErrorCode(bizResponse.getErrorCode())));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject response, String api) {
                Result result = new Result();
                // The fastjson response is a Map, so the org.json Map constructor copies it into
                // the Result.
                org.json.JSONObject resultJson = new org.json.JSONObject(response);
                result.setData(resultJson);
                callBack.success(result);
            }
        });
    }

    private void toBase64(String params, CallBackContext callback) {
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonObject = JSONObject.parseObject(params);
                String hexValue = jsonObject.getString("value");
                // The value is a hex string decoded to bytes, then Base64-encoded; for example
                // "0A0B" gives bytes 0x0A 0x0B and the result "Cgs=".
                byte[] bytes = HexUtil.hexStringToBytes(hexValue);
                byte[] data = Base64.encodeBase64(bytes);
                Result result = new Result();
                result.addData("value", new String(data, "utf-8"));
                callback.success(result);
            }
        } catch (Exception e) {
            // Any failure, parsing included, goes to the page as an error carrying the exception
            // message.
            callback.error(new Result(e.getMessage()));
        }

    }

    /**
     * Returns true when the action is one of the handled names and false otherwise; handlers such
     * as setWebViewTitle, setFullScreen, setRightButton, setLeftButton, goToAlarmListActivity,
     * setTopBar and handlerUrl never use the callback, so the page gets no reply from them.
     */
    @Override
    public boolean execute(String action, String params, CallBackContext callback) {
        if ("putDpData".equals(action)) {
            putDpData(params, callback);
            return true;
        }
        if ("setWebViewTitle".equals(action)) {
            setWebViewTitle(params);
            return true;
        }
        if ("getDevInfo".equals(action)) {
            getDevInfo(callback);
            return true;
        }
        if ("queryDpData".equals(action)) {
            queryDpData(params, callback);
            return true;
        }
        if ("alertPickerView".equals(action)) {
            alertPickerView(params, callback);
            return true;
        }

        if ("setFullScreen".equals(action)) {
            setFullScreen(params);
            return true;
        }

        if ("setRightButton".equals(action)) {
            setRightButton(params);
            return true;
        }

        if ("goToAlarmListActivity".equals(action)) {
            goToAlarmListActivity(params);
            return true;
        }

        if ("setLeftButton".equals(action)) {
            setLeftButton(params);
            return true;
        }


        if ("setDevProperty".equals(action)) {
            setDevProperty(params, callback);
            return true;
        }
        if ("getDevProperty".equals(action)) {
            getDevProperty(callback);
            return true;
        }
        if ("setTopBar".equals(action)) {
            setTopBar(params);
            return true;
        }
        if ("apiRequest".equals(action)) {
            apiRequest(params, callback);
            return true;
        }
        if ("toBase64".equals(action)) {
            toBase64(params, callback);
            return true;
        }
        if ("handlerUrl".equals(action)) {
            handlerUrl(params);
            return true;
        }
        if ("getMobileInfo".equals(action)) {
            getMobileInfo(callback);
            return true;
        }

        if ("putLocalDpData".equals(action)) {
            putLocalDpData(params, callback);
            return true;
        }
        return false;
    }

    /**
     * Only URLs starting with the app's own scheme prefix are routed, through the application
     * context; all other URLs are dropped silently.
     */
    private void handlerUrl(String params) {
        if (!TextUtils.isEmpty(params)) {
            JSONObject paramsObj = JSONObject.parseObject(params);
            String url = paramsObj.getString("url");
            if (url.startsWith("syteNo://")) {
                UrlRouter.execute(MicroContext.getApplication(),url);
            }
        }
    }


    /**
     * Collects OS name, app version, OS release, language, device model, ttid and network region;
     * lat and lon are added only when a location service is registered, and ele is always an empty
     * string.
     */
    private void getMobileInfo(CallBackContext callback) {
        Result result = new Result();
        org.json.JSONObject mobileObject = new org.json.JSONObject();
        try {
            mobileObject.put("os", "Android");
            mobileObject.put("appVersion", Wgine.appVersion);
            mobileObject.put("osSystem", Build.VERSION.RELEASE);

            LocationService locationService = (LocationService) MicroContext.getServiceManager().findServiceByInterface(LocationService.class.getName());
            if (null != locationService) {
                LocationBean locationBean = locationService.getLocation();
                mobileObject.put("lat", locationBean.getLat());
                mobileObject.put("lon", locationBean.getLon());
            }
            mobileObject.put("lang", TuyaUtil.getLang(TuyaSdk.getApplication()));
            mobileObject.put("ele", "");
            mobileObject.put("platform", Build.MODEL);
            mobileObject.put("ttid", Wgine.appTtid);
            mobileObject.put("service", TuyaSmartNetWork.getRegion());
        } catch (JSONException e) {
            e.printStackTrace();
            callback.error("JSONException" + e.toString());
        }
        result.setData(mobileObject);
        callback.success(result);
    }

}
