package com.syteno.stencil.component.webview.jsbridge;

import android.content.Context;

import com.syteno.stencil.component.webview.webview.TuyaWebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A native service pages call through the bridge by name. By default an action runs the plugin's
 * public method of that name taking (String params, CallBackContext callback).
 */
public abstract class ApiPlugin {
    protected Context mContext;

    /** Called once when the plugin is created for a web view, with the arguments it was registered with. */
    public void initialize(Context context, TuyaWebView webView, Object[] args) {
        mContext = context;
    }

    /** Runs an action; false when the plugin has none of that name. */
    public boolean execute(String action, String params, CallBackContext callback) {
        try {
            Method method = getClass().getMethod(action, String.class, CallBackContext.class);
            method.invoke(this, params, callback);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            callback.error(String.valueOf(e.getCause()));
            return true;
        }
    }

    public void onDestroy() {
    }
}
