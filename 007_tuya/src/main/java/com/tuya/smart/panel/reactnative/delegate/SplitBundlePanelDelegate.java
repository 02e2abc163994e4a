/*
 * Uses the base delegate's behaviour unchanged; its constructor writes an error-level log entry
 * each time an instance is created.
 */
package com.tuya.smart.panel.reactnative.delegate;

import android.app.Activity;

import com.tuya.smart.android.common.utils.L;

import javax.annotation.Nullable;

public class SplitBundlePanelDelegate extends BasePanelReactDelegate {
    public SplitBundlePanelDelegate(Activity activity, @Nullable String mainComponentName) {
        super(activity, mainComponentName);
        L.e(SplitBundlePanelDelegate.class.getSimpleName(), "Outside is Not implement");
    }
}
