/*
 * Reports page show and hide events to page scripts under "plugin.lifecycle". onShow and onHide
 * each store the page's CompletionHandler on the UI thread, and answer at once if the page is
 * already in that state. The host lifecycle callbacks then push later events as progress data
 * through the stored handlers. The constructor registers the component as a lifecycle listener, so
 * host callbacks arrive even before any handler is stored. Whether a show is the first one is read
 * from, and cleared in, a separate status component.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.jscomponent.util.InvalidUtil;
import com.tuya.smart.jsbridge.jscomponent.util.SuccessUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.runtime.PageStatus;

import java.util.HashMap;

public class LifecycleJSComponent extends JSComponent implements LifecycleEventListener {

    /**
     * Each holds the handler from the latest onShow or onHide call, replacing any earlier one, and
     * is written only inside the UI-thread runnables.
     */
    private CompletionHandler mOnShowHandler;
    private CompletionHandler mOnHideHandler;

    public LifecycleJSComponent(HybridContext hybridContext) {
        super(hybridContext);
        mContext.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return "plugin.lifecycle";
    }

    @JavascriptInterface
    public void onShow(Object obj, final CompletionHandler _handler) {
        if(mContext!=null){
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Replies immediately when the page is already shown. The handler is still
                    // stored afterwards, so later resumes reach it too.
                    if (mContext.getPageStatus() == PageStatus.ON_SHOW) {
                        ResponseData responseData = new ResponseData();
                        HashMap<String, Object> data = new HashMap<>();
                        boolean isFirst = isFirstInitial();
                        data.put("initial", isFirst);
                        SuccessUtil.success(responseData, data, _handler, false);
                    }

                    mOnShowHandler = _handler;
                }
            });
        }else{
            InvalidUtil.invalidate(new ErrorResponseData(),ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID,_handler,true);
        }
    }

    /**
     * Reads the first-show flag and, when it is true, switches it off through a second action. The
     * flag is therefore consumed by the first check that sees it set.
     */
    private boolean isFirstInitial() {
        boolean isFirst = (boolean) mContext.getComponentManager().getComponent(R.id.lifecycle_status_component).doAction(mContext, R.id.lifecycle_status_is_first_show_action, null);
        if (isFirst) {
            mContext.getComponentManager().getComponent(R.id.lifecycle_status_component).doAction(mContext, R.id.lifecycle_status_first_show_off_action, null);
        }
        return isFirst;
    }

    @JavascriptInterface
    public void onHide(Object obj, final CompletionHandler _handler) {
        if(mContext!=null){
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mContext.getPageStatus() == PageStatus.ON_HIDE) {
                        ResponseData responseData = new ResponseData();
                        SuccessUtil.success(responseData, null, _handler, false);
                    }
                    mOnHideHandler = _handler;
                }
            });
        }else{
            InvalidUtil.invalidate(new ErrorResponseData(),ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID,_handler,true);
        }
    }

    @Override
    public void onHostResume() {
        if (mOnShowHandler != null) {
            ResponseData responseData = new ResponseData();
            responseData.setSuccess(true);
            HashMap<String, Object> data = new HashMap<>();
            data.put("initial", isFirstInitial());
            responseData.setData(data);
            // Sent as progress data rather than as a final result. Each resume sends another event
            // with a freshly checked initial flag.
            mOnShowHandler.setProgressData(JSONObject.toJSON(responseData));
        }
    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostStop() {
        if (mOnHideHandler != null) {
            // Hide events carry no data payload.
            mOnHideHandler.setProgressData(null);
        }
    }

    @Override
    public void onHostDestroy() {

    }
}
