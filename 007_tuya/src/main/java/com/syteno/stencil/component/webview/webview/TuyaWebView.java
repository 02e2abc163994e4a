/*
 * Configures every bridge web view at construction, so hybrid pages can run their bridge script.
 */
package com.syteno.stencil.component.webview.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.syteno.stencil.component.webview.jsbridge.CallBackContext;

/**
 * The bridge's web view: JavaScript on; its CallBackContext sends events to the page.
 */
public class TuyaWebView extends WebView {

    public TuyaWebView(Context context) {
        this(context, null);
    }

    public TuyaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without JavaScript, the page could neither call the bridge object nor run the callback
        // and event scripts that CallBackContext evaluates.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }

    /**
     * Each call builds a new context with no callback id; its answers are dropped, and only
     * fireEvent reaches the page.
     */
    public CallBackContext getCallBackContext() {
        return new CallBackContext(this);
    }
}
