/*
 * Serves the same navigation calls as NavApi but acts on an IHyBridBrowserView directly instead of
 * posting handler messages, so each view change happens inside the JavaScript call. The title and
 * top-bar calls complete the page's handler after the view method returns, and cancel ends the
 * page through startFinish.
 */
package com.tuya.smart.jsbridge.api;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.jsbridge.IHyBridBrowserView;

import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;

public class NavigatorApi {
    private static final String TAG = "NavigatorApi";
    /**
     * Must be non-null, because every method dereferences it without a check.
     */
    private IHyBridBrowserView mView;

    public NavigatorApi(IHyBridBrowserView view) {
        mView = view;
    }

    @JavascriptInterface
    public void title(Object msg, CompletionHandler<String> handler) {
        L.d(TAG, "handleOpen " + msg);
        mView.setTopTitle(msg);
        handler.complete();
    }

    @JavascriptInterface
    public void cancelButtonTap(Object msg, CompletionHandler<String> handler) {
        mView.startFinish();
    }

    @JavascriptInterface
    public void apiRequest(Object msg, CompletionHandler<String> handler) {
        // The handler goes to the view, which must complete it when its request ends; nothing here
        // replies.
        mView.apiRequest(msg, handler);
    }

    @JavascriptInterface
    public void hideTopBar(Object msg, CompletionHandler<String> handler) {
        L.d(TAG, "handleOpen " + msg);
        mView.hideTopBar();
        handler.complete();
    }

    @JavascriptInterface
    public void showTopBar(Object msg, CompletionHandler<String> handler) {
        L.d(TAG, "handleOpen " + msg);
        mView.showTopBar();
        handler.complete();
    }

    @JavascriptInterface
    public void topBarBgColor(Object msg, CompletionHandler<String> handler) {
        L.d(TAG, "handleOpen " + msg);
        mView.topBarBgColor(msg);
        handler.complete();
    }
}
