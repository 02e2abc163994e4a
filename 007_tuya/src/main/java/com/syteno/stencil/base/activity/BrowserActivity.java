package com.syteno.stencil.base.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.syteno.stencil.component.webview.BrowserHybridWebView;
import com.tuya.smart.panel.reactnative.R;

/**
 * A screen showing one hybrid web page: the toolbar titled by the "Title" extra and the bridge web
 * view, which loads the "Uri" extra once the screen has checked it (checkAction).
 */
public class BrowserActivity extends BaseActivity {
    public static final String EXTRA_URI = "Uri";
    public static final String EXTRA_TITLE = "Title";

    protected BrowserHybridWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_activity);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        mWebView = findViewById(R.id.browser_web_view);
        checkAction();
        String url = getIntent().getStringExtra(EXTRA_URI);
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /** Lets a screen adjust the web view for its url before it loads; true when it did. */
    protected boolean checkAction() {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
