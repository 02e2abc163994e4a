package com.syteno.stencil.component.webview.jsbridge;

import org.json.JSONObject;

import com.syteno.stencil.component.webview.webview.TuyaWebView;

/**
 * Answers one bridge call of a page (by its callback id), and sends events to the page. Answers run
 * the page's TuyaJSBridge.callback(id, ok, result); events its TuyaJSBridge.fireEvent(name, data).
 */
public class CallBackContext {
    private final TuyaWebView mWebView;
    private final String mCallbackId;

    public CallBackContext(TuyaWebView webView) {
        this(webView, null);
    }

    public CallBackContext(TuyaWebView webView, String callbackId) {
        mWebView = webView;
        mCallbackId = callbackId;
    }

    public void success() {
        success(new Result());
    }

    public void success(Result result) {
        answer(true, result.toJson());
    }

    public void error(Result result) {
        answer(false, result.toJson());
    }

    public void error(String message) {
        error(new Result(message));
    }

    private void answer(boolean ok, String json) {
        if (mCallbackId != null) {
            run("TuyaJSBridge.callback(" + JSONObject.quote(mCallbackId) + "," + ok + "," + json + ")");
        }
    }

    /** Sends an event with its data (JSON text, or "" for none) to the page. */
    public void fireEvent(String event, String data) {
        run("TuyaJSBridge.fireEvent(" + JSONObject.quote(event) + "," + (data == null || data.isEmpty() ? "null" : data) + ")");
    }

    public static void fireEvent(TuyaWebView webView, String event, String data) {
        new CallBackContext(webView).fireEvent(event, data);
    }

    private void run(final String js) {
        if (mWebView != null) {
            mWebView.post(() -> mWebView.evaluateJavascript(js, null));
        }
    }
}
