/*
 * Declares the props a top-bar view manager must accept for view type T, plus onChange for sending
 * an event map back to JavaScript.
 */
package com.tuya.smart.rnplugin.tyrctnewtopbar;

import android.view.View;

import com.facebook.react.bridge.WritableMap;

public interface ITYRCTNewTopBarSpec<T extends View> {
    public void setIsLeftBack(T view, boolean isLeftBack);
    public void setCenterText(T view, String centerText);
    public void setRightText(T view, String rightText);
    public void setRightImage(T view, String rightImage);
    public void onChange(View view, WritableMap event);
}
