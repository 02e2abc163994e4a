/*
 * Callbacks a hybrid browser screen offers its script bridge: set the title, change the top bar,
 * close the screen, and make API requests.
 */
package com.tuya.smart.jsbridge;

import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;

public interface IHyBridBrowserView {
    public void setTopTitle(Object msg);

    public void hideTopBar();

    public void showTopBar();

    public void topBarBgColor(Object msg);

    public void startFinish();

    public void apiRequest(Object msg, final CompletionHandler<String> handler);
}
