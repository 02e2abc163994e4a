/*
 * IView-based interface for a list screen of UI item beans: it can set up or refresh the list, and
 * close with a result code and Intent.
 */
package com.tuya.smart.panel.base.view;

import android.content.Intent;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.uispec.list.bean.IUIItemBean;

import java.util.List;

public interface IPanelMoreView extends IView {
    void updateItemList(List<IUIItemBean> itemList);
    void initItemList(List<IUIItemBean> itemList);
    void exit(int result, Intent intent);
}
