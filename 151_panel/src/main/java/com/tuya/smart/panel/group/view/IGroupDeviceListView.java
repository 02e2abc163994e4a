/*
 * Defines what a presenter calls on a group device-selection screen: loading indicator, list
 * updates, reading the shown list, and closing the screen.
 */
package com.tuya.smart.panel.group.view;

import com.tuya.smart.panel.group.bean.GroupDeviceDetailBean;

import java.util.List;

public interface IGroupDeviceListView {
    void loadStart();

    void loadFinish();

    void updateDeviceList(List<GroupDeviceDetailBean> deviceBeanList);

    void refreshList();

    List<GroupDeviceDetailBean> getDeviceList();

    void finishActivity();
}
