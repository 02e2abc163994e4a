/*
 * Panel React activity that renders the "TYRCTApp" component through an
 * IntegratedBundlePanelDelegate and opts into the custom theme. It registers the page with
 * StatServiceManager once creation has finished.
 */
package com.tuya.smart.panel.base.activity;

import android.os.Bundle;

import com.tuya.smart.panel.reactnative.delegate.BasePanelReactDelegate;
import com.tuya.smart.panel.reactnative.delegate.IntegratedBundlePanelDelegate;
import com.tuya.smart.panel.reactnative.utils.StatServiceManager;

public class TYRCTSmartPanelActivity extends BasePanelReactActivity {

    private static final String TAG = "TYRCTSmartPanelActivity";

    @Override
    protected String getMainComponentName() {
        return "TYRCTApp";
    }

    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so the base activity setup is complete when the page is
        // logged.
        StatServiceManager.initLogPage(this);
    }

    protected boolean isUseCustomTheme() {
        return true;
    }

    @Override
    protected BasePanelReactDelegate createReactActivityDelegate() {
        // The delegate gets its name from getMainComponentName(), so overriding that method also
        // changes the component the delegate mounts.
        return new IntegratedBundlePanelDelegate(this, getMainComponentName());
    }
}
