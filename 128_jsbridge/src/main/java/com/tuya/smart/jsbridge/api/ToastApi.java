/*
 * Lets a page show or hide a native loading indicator by posting codes 21 and 22 to the
 * SafeHandler. Each call then completes at once, before the indicator actually changes.
 */
package com.tuya.smart.jsbridge.api;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.SafeHandler;

import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;

public class ToastApi extends BaseApi {
    public static final int WHAT_MSG_SHOW_LOAD = 21;
    public static final int WHAT_MSG_HIDE_LOAD = 22;

    public ToastApi(SafeHandler safeHandler) {
        super(safeHandler);
    }

    @JavascriptInterface
    public void showLoading(Object msg, CompletionHandler<String> handler) {
        result(WHAT_MSG_SHOW_LOAD, msg);
        handler.complete();
    }

    @JavascriptInterface
    public void hideLoading(Object msg, CompletionHandler<String> handler) {
        result(WHAT_MSG_HIDE_LOAD, msg);
        handler.complete();
    }

}
