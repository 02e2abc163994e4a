/*
 * View callbacks that fill three MenuSwitchBean lists (datapoints, groups and parent rules) and
 * then hide the panel's loading state.
 */
package com.tuya.smart.control.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.control.bean.MenuSwitchBean;

import java.util.List;

public interface IPanelDeviceSwitchView extends IView {
    void updateDatapointsItemList(List<MenuSwitchBean> list);
    void updateMcGroupsItemList(List<MenuSwitchBean> list);
    void updateParentRulesItemList(List<MenuSwitchBean> list);
    void panelHideLoading();
}
