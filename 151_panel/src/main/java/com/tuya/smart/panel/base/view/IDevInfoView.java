/*
 * IView-based interface that receives a device's default image source and image URL, its location
 * text and the menu entries to list.
 */
package com.tuya.smart.panel.base.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.panel.base.bean.MenuBean;

import java.util.List;

public interface IDevInfoView extends IView {
    void updateDeviceImg(String defaultImgSource, String imgUrl);
    void updateDeviceLocation(String locationStr);
    void updateData(List<MenuBean> dataList);
}
