/*
 * Interface that receives a device image source and URL, a location string and a list of menu
 * entries.
 */
package com.tuya.smart.panel.base.view;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

public interface IDevBaseInfoView {
    void updateDeviceImg(String defaultImgSource, String imgUrl);
    void updateDeviceLocation(String locationStr);
    void updateData(List<MenuBean> dataList);
}
