/*
 * Exposes two read-only queries to page scripts under the "plugin.app" name. Each call builds a
 * fresh ResponseData, marks it successful, fills its data from a helper and ignores its argument.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.AppInfoUtil;

public class AppJSComponent extends JSComponent {

    public AppJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }

    @Override
    public String getName() {
        return "plugin.app";
    }

    @JavascriptInterface
    public ResponseData getInfo(Object obj) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        // The payload is whatever AppInfoUtil builds from the hybrid context, and no argument
        // fields are read.
        responseData.setData(AppInfoUtil.genAppInfo(mContext));
        return responseData;
    }

    @JavascriptInterface
    public ResponseData getScheme(Object obj) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        responseData.setData(UrlRouter.getScheme());
        return responseData;
    }
}
