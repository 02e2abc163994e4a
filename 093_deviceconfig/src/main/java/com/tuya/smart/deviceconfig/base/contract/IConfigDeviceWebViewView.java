/*
 * Lets a presenter reach the hosting view's WebView.
 */
package com.tuya.smart.deviceconfig.base.contract;

import android.webkit.WebView;

import com.tuya.smart.android.mvp.view.IView;

public interface IConfigDeviceWebViewView extends IView {
    WebView getWebView();
}
