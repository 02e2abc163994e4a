/*
 * Exposes four JavaScript-callable methods that pass analytics calls from a web page to the app's
 * StatService. The service is looked up once in the constructor and kept in mStatService. Each
 * method casts its argument to an org.json JSONObject, reads fixed keys, turns "attributes" and
 * "infos" into maps through MapUtil.parseToMap, and calls the matching StatService method. Each
 * returns a ResponseData: a success when the call went through, an ErrorResponseData with
 * RESPONSE_JS_PLUGIN_INVALID when no service was found, or one with RESPONSE_ARGS_INVALID when
 * reading the arguments or the service call threw.
 */
package com.tuya.smart.jsbridge.apm.plugins;

import android.webkit.JavascriptInterface;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.jsbridge.apm.util.MapUtil;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.statapi.StatService;

import org.json.JSONObject;

/**
 * 埋点上报接口
 */
public class APMJSComponent extends JSComponent {

    /**
     * Stays null if the lookup found no service; it is never looked up again, so every later call
     * then fails with RESPONSE_JS_PLUGIN_INVALID.
     */
    private StatService mStatService;
    public APMJSComponent(HybridContext context) {
        super(context);
        mStatService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    /**
     * 代码方式主动进行统计。
     *
     * @param jsonObject -
     * @return 返回结果，包括错误和成功
     */
    @JavascriptInterface
    public ResponseData event(Object jsonObject) {

        ResponseData respData = new ResponseData();
        if (mStatService != null) {
            try {
                // Success is set before the work is done; if any step below throws, respData is
                // replaced with a new error object, so this true never reaches the caller on
                // failure.
                respData.setSuccess(true);
                JSONObject data = (JSONObject) jsonObject;
                // Both keys are required, because getString and getJSONObject throw on a missing
                // "event" or "attributes" and the catch turns that into RESPONSE_ARGS_INVALID; for
                // example {"event":"click"} alone fails.
                mStatService.eventObjectMap(data.getString("event"), MapUtil.parseToMap(data.getJSONObject("attributes")));
            } catch (Exception e) {
                respData = new ErrorResponseData();
                ((ErrorResponseData) respData).setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
                respData.setSuccess(false);
            }

        } else {
            respData = new ErrorResponseData();
            ((ErrorResponseData) respData).setErrorCode(ErrorResponseData.RESPONSE_JS_PLUGIN_INVALID);
            respData.setSuccess(false);
        }
        return respData;

    }

    /**
     * 跟踪计时开始事件
     *
     * @param jsonObject -
     * @return 返回结果，包括错误和成功
     */
    @JavascriptInterface
    public ResponseData beginTrack(Object jsonObject) {
        ResponseData respData = new ResponseData();
        if (mStatService != null) {
            try {
                respData.setSuccess(true);
                JSONObject data = (JSONObject) jsonObject;
                // All four keys, "event", "identifier", "attributes" and "infos", must be present;
                // if any one is missing, the call fails with RESPONSE_ARGS_INVALID.
                mStatService.beginEvent(data.getString("event"), data.getString("identifier"), MapUtil.parseToMap(data.getJSONObject("attributes")),
                        MapUtil.parseToMap(data.getJSONObject("infos")));
            } catch (Exception e) {
                respData = new ErrorResponseData();
                ((ErrorResponseData) respData).setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
                respData.setSuccess(false);
            }

        } else {
            respData = new ErrorResponseData();
            ((ErrorResponseData) respData).setErrorCode(ErrorResponseData.RESPONSE_JS_PLUGIN_INVALID);
            respData.setSuccess(false);
        }
        return respData;
    }

    /**
     * 自定义跟踪事件
     *
     * @param jsonObject -
     * @return 返回结果，包括错误和成功
     */
    @JavascriptInterface
    public ResponseData stashTrack(Object jsonObject) {
        ResponseData respData = new ResponseData();
        if (mStatService != null) {
            try {
                respData.setSuccess(true);
                JSONObject data = (JSONObject) jsonObject;
                // Unlike beginTrack, no "event" key is read; only identifier, attributes and infos
                // are passed on.
                mStatService.trackEvent(data.getString("identifier"), MapUtil.parseToMap(data.getJSONObject("attributes")),
                        MapUtil.parseToMap(data.getJSONObject("infos")));
            } catch (Exception e) {
                respData = new ErrorResponseData();
                ((ErrorResponseData) respData).setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
                respData.setSuccess(false);
            }

        } else {
            respData = new ErrorResponseData();
            ((ErrorResponseData) respData).setErrorCode(ErrorResponseData.RESPONSE_JS_PLUGIN_INVALID);
            respData.setSuccess(false);
        }
        return respData;
    }


    /**
     * 跟踪计时结束事件
     *
     * @param jsonObject -
     * @return 返回结果，包括错误和成功
     */
    @JavascriptInterface
    public ResponseData endTrack(Object jsonObject) {
        ResponseData respData = new ResponseData();
        if (mStatService != null) {
            try {
                respData.setSuccess(true);
                JSONObject data = (JSONObject) jsonObject;
                // Takes the same keys as stashTrack; the identifier is the same value that
                // beginTrack also passes to the service.
                mStatService.endEvent(data.getString("identifier"), MapUtil.parseToMap(data.getJSONObject("attributes")),
                        MapUtil.parseToMap(data.getJSONObject("infos")));
            } catch (Exception e) {
                respData = new ErrorResponseData();
                ((ErrorResponseData) respData).setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
                respData.setSuccess(false);
            }

        } else {
            respData = new ErrorResponseData();
            ((ErrorResponseData) respData).setErrorCode(ErrorResponseData.RESPONSE_JS_PLUGIN_INVALID);
            respData.setSuccess(false);
        }
        return respData;
    }

    public String getName() {
        return "plugin.apm";
    }
}
