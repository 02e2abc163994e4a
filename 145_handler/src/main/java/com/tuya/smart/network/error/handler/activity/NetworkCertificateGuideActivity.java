/*
 * Shows a static guide page for certificate errors. onCreate loads the layout, sets up the toolbar
 * without its bottom line, sets the title and enables the up button. It reports that no login is
 * needed and uses its simple class name as the page name.
 */
package com.tuya.smart.network.error.handler.activity;

import android.os.Bundle;

import com.tuya.smart.network.error.handler.R;
import com.syteno.stencil.base.activity.BaseActivity;

public class NetworkCertificateGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.network_activity_certificate_guide);
        initToolbar();
        hideTitleBarLine();
        setTitle(R.string.network_disconnect_guide_page_title);
        initView();
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    private void initView() {
        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }
}
