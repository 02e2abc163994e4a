/*
 * Serves user actions to web pages: an asynchronous logout and a synchronous user-info lookup.
 * logout hands the request to the SDK's user instance and answers through the CompletionHandler
 * from that callback. getUserInfo returns at once with a temporary user built by UserInfoUtil. The
 * component registers itself as a lifecycle listener when it is created. Of the lifecycle hooks,
 * only onHostDestroy does any work, and that is releasing browserBusiness when it is set.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.jscomponent.util.SuccessUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.UserInfoUtil;

public class UserJSComponent extends JSComponent implements LifecycleEventListener {

    private static int REQUEST_NO_LOGIN = 2003;

    private BrowserBusiness browserBusiness;

    public UserJSComponent(HybridContext context) {
        super(context);
        // Registering in the constructor is what lets onHostDestroy be called when the host is
        // torn down.
        context.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return "plugin.user";
    }


    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostStop() {

    }

    @Override
    public void onHostDestroy() {
        if (browserBusiness != null) {
            browserBusiness.onDestroy();
        }
    }

    @JavascriptInterface
    public void logout(Object args, final CompletionHandler<Object> handle) {

        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                SuccessUtil.success(new ResponseData(), null, handle, true);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ErrorResponseData response = new ErrorResponseData();
                // The SDK's own errorCode is dropped. The page always sees REQUEST_SERVER_FAIL,
                // together with the SDK's message.
                response.setErrorCode(ErrorResponseData.REQUEST_SERVER_FAIL);
                response.setErrorMsg(errorMsg);
                handle.complete(JSON.toJSON(response));
            }
        });

    }



    @JavascriptInterface
    public ResponseData getUserInfo(final Object args) {

        ResponseData result = new ResponseData();
        result.setSuccess(true);
        // The reply is always successful, and its data is whatever genTemporaryUser builds. No
        // login check happens here.
        result.setData(UserInfoUtil.genTemporaryUser());
        return result;
    }
}
