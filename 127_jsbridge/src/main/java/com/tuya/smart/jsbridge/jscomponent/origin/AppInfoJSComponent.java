/*
 * Answers page script calls under the component name "appInfo" with app data serialized by
 * fastjson. appScheme hands its answer back asynchronously through the completion handler, while
 * getAppInfo returns its JSON string directly as the call's result.
 */
package com.tuya.smart.jsbridge.jscomponent.origin;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.business.bean.Scheme;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.AppInfoUtil;

/**
 * 处理H5 appInfo相关能力
 */
public class AppInfoJSComponent extends JSComponent {

    public AppInfoJSComponent(HybridContext context) {
        super(context);
    }


    @Override
    public String getName() {
        return "appInfo";
    }

    @JavascriptInterface
    public void handleOpen(Object msg, CompletionHandler<String> handler) {

    }

    @JavascriptInterface
    public void handleRedirect(Object msg, CompletionHandler<String> handler) {

    }

    /**
     * 暴漏APP 自定义Scheme
     */
    @JavascriptInterface
    public void appScheme(Object msg, CompletionHandler<String> handler) {
        // The scheme comes from UrlRouter and is set on a freshly built Scheme.Data, so nothing is
        // cached between calls.
        Scheme scheme = new Scheme();
        scheme.data = new Scheme.Data();
        scheme.data.scheme = UrlRouter.getScheme();
        String embedScheme = JSON.toJSONString(scheme);
        // The JSON is wrapped in JSON.stringify(...), so the handler receives JavaScript source
        // text such as JSON.stringify({...}), not the bare JSON.
        String cbJs = String.format("JSON.stringify(%s)", embedScheme);
        handler.complete(cbJs);

    }

    /**
     * 返回APP 信息
     */
    @JavascriptInterface
    public String getAppInfo(Object msg) {
        // Synchronous: msg is ignored and the serialized AppInfoUtil result is the script-side
        // return value.
        return JSON.toJSONString(AppInfoUtil.genAppInfo(mContext));
    }
}
