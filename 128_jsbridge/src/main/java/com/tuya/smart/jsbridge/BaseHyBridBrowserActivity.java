/*
 * Web view screen built on WebViewActivity. After the base setup in onCreate, it installs a URL
 * interceptor on the page fragment that forwards each URL to routeExecute.
 */
package com.tuya.smart.jsbridge;

import android.os.Bundle;
import androidx.annotation.Nullable;

import com.tuya.smart.jsbridge.base.URLInterceptor;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;

@Deprecated
public class BaseHyBridBrowserActivity extends WebViewActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWebViewFragment()
                .setUrlInterceptor(new URLInterceptor() {
                    @Override
                    public boolean routeExecute(String url) {
                        return BaseHyBridBrowserActivity.this.routeExecute(url);
                    }
                });


    }

    /**
     * Subclasses override this and return true for URLs they handle; the default returns false.
     */
    protected boolean routeExecute(String url) {
        return false;
    }
}
