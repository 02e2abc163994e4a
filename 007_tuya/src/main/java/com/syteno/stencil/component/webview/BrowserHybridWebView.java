package com.syteno.stencil.component.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.syteno.stencil.component.webview.jsbridge.ApiPlugin;
import com.syteno.stencil.component.webview.jsbridge.CallBackContext;
import com.syteno.stencil.component.webview.jsbridge.PluginManager;
import com.syteno.stencil.component.webview.webview.TuyaWebView;

/**
 * The web view of hybrid pages: the page calls native plugins through the "TuyaJSBridgeNative" object,
 * exec(service, action, params, callbackId), and gets its answer through the callback id.
 */
public class BrowserHybridWebView extends TuyaWebView {
    public static final String BRIDGE = "TuyaJSBridgeNative";

    public BrowserHybridWebView(Context context) {
        this(context, null);
    }

    public BrowserHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Bridge(), BRIDGE);
    }

    final class Bridge {
        /** Runs a plugin action; false when no plugin or action of that name exists. */
        @JavascriptInterface
        public boolean exec(final String service, final String action, final String params, final String callbackId) {
            final CallBackContext callback = new CallBackContext(BrowserHybridWebView.this, callbackId);
            ApiPlugin plugin = PluginManager.getPlugin(service, getContext(), BrowserHybridWebView.this);
            if (plugin == null) {
                callback.error("no plugin " + service);
                return false;
            }
            boolean found = plugin.execute(action, params, callback);
            if (!found) {
                callback.error("no action " + service + "." + action);
            }
            return found;
        }
    }
}
