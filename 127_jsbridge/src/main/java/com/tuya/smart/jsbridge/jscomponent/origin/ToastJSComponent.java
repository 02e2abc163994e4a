/*
 * Shows and hides a loading indicator for page scripts under "Toast". Both calls post their
 * ProgressUtil call to the UI thread and complete the handler immediately. As a result, the
 * script's callback can run before the indicator has actually changed.
 */
package com.tuya.smart.jsbridge.jscomponent.origin;

import android.webkit.JavascriptInterface;

import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.utils.ProgressUtil;

/**
 * 封装Toast相关能力
 */
public class ToastJSComponent extends JSComponent {

    public ToastJSComponent(HybridContext context) {
        super(context);
    }


    @Override
    public String getName() {
        return "Toast";
    }

    /**
     * 展示H5 loading
     */
    @JavascriptInterface
    public void showLoading(Object msg, CompletionHandler<String> handler) {
        // With a null context nothing is shown, but the handler is still completed below.
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The loading indicator is shown with an empty message.
                    ProgressUtil.showLoading(mContext, "");
                }
            });
        }
        handler.complete();
    }

    /**
     * 隐藏H5 loading
     */
    @JavascriptInterface
    public void hideLoading(Object msg, CompletionHandler<String> handler) {
        if (mContext != null) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressUtil.hideLoading();
                }
            });
        }
        handler.complete();
    }
}
