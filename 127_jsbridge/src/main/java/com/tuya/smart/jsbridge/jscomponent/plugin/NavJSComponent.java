/*
 * Lets page scripts change the native navigation bar under "plugin.nav": its title, visibility,
 * background colour, and a right-side item whose taps are reported back. The plain setters return
 * a ResponseData at once. The right-item methods answer only through the CompletionHandler, once
 * per tap. Toolbar work goes through NavUtil, PageUtil, or the context's component manager using
 * resource-id actions.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.jscomponent.util.NavUtil;
import com.tuya.smart.jsbridge.jscomponent.util.PageUtil;
import com.tuya.smart.jsbridge.jscomponent.util.SuccessUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import org.json.JSONObject;

public class NavJSComponent extends JSComponent {

    public NavJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }

    @Override
    public String getName() {
        return "plugin.nav";
    }

    @JavascriptInterface
    public ResponseData setTitle(Object object) {
        ResponseData responseData = new ResponseData();
        // The argument is cast straight to String. A null or empty title gets args-invalid and
        // leaves the toolbar untouched.
        final String title = (String) object;
        if (!TextUtils.isEmpty(title)) {
            NavUtil.setTitle(mContext, title);
            responseData.setSuccess(true);
        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
            responseData = errorResponseData;
        }
        return responseData;
    }

    @JavascriptInterface
    public ResponseData setHidden(Object obj) {
        ResponseData responseData = new ResponseData();
        if (obj != null) {
            if(mContext!=null){
                responseData.setSuccess(true);
                // True hides the toolbar and false shows it; the argument must be a Boolean.
                PageUtil.setHidden(mContext, (Boolean) obj ? R.id.navigator_hide_toolbar_action : R.id.navigator_show_toolbar_action);
            }else {
                ErrorResponseData errorResponseData = new ErrorResponseData();
                errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
                responseData = errorResponseData;
            }
        } else {
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
            responseData = errorResponseData;
        }

        return responseData;
    }

    @JavascriptInterface
    public ResponseData setBgColor(Object object) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        // The colour is passed to NavUtil as given, and only a missing context produces an error.
        String color = (String) object;
        if(mContext!=null){
            NavUtil.setToolbarBgColor(mContext, color);
        }else{
            ErrorResponseData errorResponseData = new ErrorResponseData();
            errorResponseData.setErrorCode(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID);
            responseData = errorResponseData;
        }
        return responseData;
    }

    @JavascriptInterface
    public void setRightItem(Object object, final CompletionHandler _handler) {
        final String title = (String) object;
        // This method neither checks the context nor switches to the UI thread, unlike
        // setRightItemAndBadge. Each tap on the item sends a success reply through the same
        // handler.
        NavUtil.setRightTitleWithAction(mContext, title, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResponseData responseData = new ResponseData();
                SuccessUtil.success(responseData, null, _handler, false);
            }
        });
    }

    @JavascriptInterface
    public void setRightItemAndBadge(final Object object, final CompletionHandler _handler) {
        if(mContext!=null){
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The defaults are an empty title and no badge. Parsing stops at the first
                    // failure, so a JSONObject with a title but no "badge" keeps the title and
                    // shows no badge. An argument that is not a JSONObject leaves both defaults in
                    // place.
                    String title = "";
                    boolean showNotification = false;
                    if (object != null) {
                        try {
                            JSONObject titleAndNotification = (JSONObject) object;
                            title = titleAndNotification.getString("title");
                            showNotification = titleAndNotification.getBoolean("badge");
                        } catch (Exception e) {

                        }
                    }
                    // The navigator action takes an Object array in this order: title, badge flag,
                    // click listener.
                    Object[] rightImage = new Object[]{title, showNotification, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ResponseData responseData = new ResponseData();
                            SuccessUtil.success(responseData, null, _handler, false);
                        }
                    }};
                    // With a null context nothing runs, and the handler is never called.
                    mContext.getComponentManager().doAction(R.id.navigator_component, R.id.navigator_set_righturl_notification_clickurl_action, rightImage);
                }
            });
        }
    }
}
