/*
 * Displays web content through the inherited web-view fragment, and hides the inherited toolbar
 * once the view has been created.
 */
package com.tuya.smart.deviceconfig.bluetooth.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.jsbridge.base.webview.WebViewFragment;

public class ResetFragment extends WebViewFragment {
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied only after the super call has run.
        mToolBar.setVisibility(View.GONE);
    }
}
