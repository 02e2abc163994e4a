// Stand-in (voice service client): drives the service's web page in a TVSWebView. The page itself is the outside
// service's; what it posts reaches the app as proxy data through the business event listener.
package com.tencent.ai.tvs.web;

import android.content.Intent;

import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginPlatform;

import org.json.JSONObject;

public class TVSWebController {

    public interface BusinessEventListener {
        void onLoginResult(ELoginPlatform platform, int errorCode);

        void onTokenRefreshResult(ELoginPlatform platform, int errorCode);

        void requireCloseWebView();

        void onReceiveProxyData(JSONObject proxyData);

        void onPickFile(Intent intent);
    }

    /** Where the service's pages are (a reserved name: no page loads here). */
    public static final String SITE = "https://tvs.inmemory.invalid";

    private final TVSWebView view;
    private BusinessEventListener listener;
    private TVSDevice device;

    TVSWebController(TVSWebView view) {
        this.view = view;
    }

    public void setEnableDebugFlag(boolean debug) {
    }

    public void setDeviceInfo(TVSDevice device) {
        this.device = device;
    }

    public void setBusinessEventListener(BusinessEventListener listener) {
        this.listener = listener;
    }

    public void loadPresetURLByPath(String path) {
        view.loadUrl(SITE + path + (device == null ? "" : "?dsn=" + device.dsn));
    }

    /** The page's side: what it posts to the app. */
    public BusinessEventListener getBusinessEventListener() {
        return listener;
    }
}
