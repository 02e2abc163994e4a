/*
 * Network bridge plugin that keeps only the context from initialize, ignoring the webview and
 * args, and forwards getNetworkType unchanged to the base Network implementation.
 */
package com.tuya.smart.panel.webview.presenter;

import android.content.Context;

import com.syteno.stencil.component.webview.jsbridge.CallBackContext;
import com.syteno.stencil.component.webview.jsbridge.api.Network;
import com.syteno.stencil.component.webview.webview.TuyaWebView;

public class TuyaNetWorkProxy extends Network {

    @Override
    public void initialize(Context mContext, TuyaWebView tuyaWebView, Object[] args) {
        this.mContext = mContext;
    }

    @Override
    public void getNetworkType(String params, CallBackContext callback) {
        super.getNetworkType(params, callback);
    }
}
