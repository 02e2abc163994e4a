// Stand-in (voice service client): the web view the service's pages run in, with their controller.
package com.tencent.ai.tvs.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class TVSWebView extends WebView {
    private final TVSWebController controller = new TVSWebController(this);

    public TVSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVSWebController getController() {
        return controller;
    }
}
