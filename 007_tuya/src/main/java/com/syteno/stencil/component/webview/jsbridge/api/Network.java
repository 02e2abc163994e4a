/*
 * Works through the base plugin's reflection: a page's "getNetworkType" action finds this public
 * method by name and its (String, CallBackContext) signature.
 */
package com.syteno.stencil.component.webview.jsbridge.api;

import com.syteno.stencil.component.webview.jsbridge.ApiPlugin;
import com.syteno.stencil.component.webview.jsbridge.CallBackContext;
import com.syteno.stencil.component.webview.jsbridge.Result;
import com.tuya.smart.android.common.utils.NetworkUtil;

/**
 * Bridge plugin telling a page the phone's connection ("wifi", "gprs" or "none").
 */
public class Network extends ApiPlugin {

    public void getNetworkType(String params, CallBackContext callback) {
        Result result = new Result();
        // The params are ignored. mContext comes from initialize, so the plugin must be created
        // through PluginManager before this runs; the page receives {"data":{"networkType":...}}.
        result.addData("networkType", NetworkUtil.getNetConnType(mContext));
        callback.success(result);
    }
}
