/*
 * Shows a help page in a WebView under a toolbar titled for the code that did not arrive. The page
 * address comes from the intent's "url" extra.
 */
package com.tuya.smart.login.base.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.tuya.smart.login.R;
import com.syteno.stencil.base.activity.BaseActivity;

/**
 * Help page for a verification code that did not arrive: shows the page at the "url" extra.
 */
public class NotReceiveCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the WebView lookup finds nothing.
        setContentView(R.layout.login_activity_not_receive_code);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.login_not_receive_code);
        WebView webView = findViewById(R.id.wv_not_receive_code);
        String url = getIntent().getStringExtra("url");
        // Without a "url" extra the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected String getPageName() {
        return "NotReceiveCodeActivity";
    }

    @Override
    public boolean needLogin() {
        // Returns false, so the page can open without a logged-in user.
        return false;
    }
}
