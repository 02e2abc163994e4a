/*
 * Forwards page navigation-bar requests (title, top bar show, hide and colour, cancel, right
 * button, routing, going back) to the SafeHandler as message codes 11 to 19, so the native page
 * acts on them wherever that handler runs. Most methods answer the page right after queuing the
 * message with an empty complete(), so the page learns only that the request was queued, not that
 * it took effect.
 */
package com.tuya.smart.jsbridge.api;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;

import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;

/**
 * H5的Navigation
 */
public class NavApi extends BaseApi {
    private static final String TAG = "NavApi";
    /**
     * Codes 11 to 19 do not overlap ToastApi (21, 22) or AlbumApi (31, 32), so one handler can
     * serve all three classes.
     */
    public static final int WHAT_MSG_TITLE = 11;
    public static final int WHAT_MSG_CANCEL_BUTTON_TAP = 12;
    public static final int WHAT_MSG_API_REQUEST = 13;
    public static final int WHAT_MSG_HIDE_TOP_BAR = 14;
    public static final int WHAT_MSG_SHOW_TOP_BAR = 15;
    public static final int WHAT_MSG_TOP_BAR_BG_COLOR = 16;
    public static final int WHAT_MSG_SET_RIGHT_URL_BTN = 17;
    public static final int WHAT_MSG_GO_TO_ROUTER = 18;
    public static final int WHAT_MSG_BACK_TO_PAGE = 19;

    public NavApi(SafeHandler safeHandler) {
        super(safeHandler);
    }

    @JavascriptInterface
    public void title(Object msg, CompletionHandler<String> handler) {
        L.d(TAG, "handleOpen " + msg);
        result(WHAT_MSG_TITLE, msg);
        handler.complete();
    }

    @JavascriptInterface
    public void cancelButtonTap(Object msg, CompletionHandler<String> handler) {
        result(WHAT_MSG_CANCEL_BUTTON_TAP, msg);
    }

    @JavascriptInterface
    public void hideTopBar(Object msg, CompletionHandler<String> handler) {
        L.d(TAG, "handleOpen " + msg);
        result(WHAT_MSG_HIDE_TOP_BAR, msg);
        handler.complete();
    }

    @JavascriptInterface
    public void showTopBar(Object msg, CompletionHandler<String> handler) {
        L.d(TAG, "handleOpen " + msg);
        result(WHAT_MSG_SHOW_TOP_BAR, msg);
        handler.complete();
    }

    @JavascriptInterface
    public void topBarBgColor(Object msg, CompletionHandler<String> handler) {
        L.d(TAG, "handleOpen " + msg);
        result(WHAT_MSG_TOP_BAR_BG_COLOR, msg);
        handler.complete();
    }

    @JavascriptInterface
    public void setRightUrlButton(Object msg) {
        result(WHAT_MSG_SET_RIGHT_URL_BTN, msg);
    }

    @JavascriptInterface
    public void gotoRouter(Object msg, CompletionHandler<String> handler) {
        // The routing target is whatever the page sent; it is passed on unchanged inside a Result.
        result(WHAT_MSG_GO_TO_ROUTER, msg);
        handler.complete();
    }

    @JavascriptInterface
    public void backToPage(Object msg, CompletionHandler<String> handler) {
        result(WHAT_MSG_BACK_TO_PAGE, msg);
        handler.complete();
    }
}
