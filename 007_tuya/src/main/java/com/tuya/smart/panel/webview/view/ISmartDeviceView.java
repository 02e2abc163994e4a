/*
 * Declares the view operations for a screen that hosts a hybrid web view: setting the title, left
 * button and right menu, toggling full screen, changing color, and exiting or finishing.
 */
package com.tuya.smart.panel.webview.view;

import com.tuya.smart.android.mvp.view.IView;
import com.syteno.stencil.bean.GWDetailMenuBean;
import com.syteno.stencil.component.webview.BrowserHybridWebView;

import java.util.ArrayList;

public interface ISmartDeviceView extends IView {

    void updateTitle(String title);

    void updateLeftButton(String imageUrl, boolean isBack, String action);

    void setRightMenuList(ArrayList<GWDetailMenuBean> menuList);

    BrowserHybridWebView getWebView();

    void setFullScreen(boolean isFullScreen);

    void colorChange(int color);

    /**
     * Returns the action string for the right menu entry at the given list position.
     */
    String getRightMenuAction(int position);

    void deviceExit();

    String getDeviceTitle();

    void finishActivity();

}
