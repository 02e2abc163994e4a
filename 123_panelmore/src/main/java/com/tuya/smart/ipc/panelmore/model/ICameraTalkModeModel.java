/*
 * Declares the talk-mode page's items, its item operations and an int duplex-mode update. It does
 * not extend IPanelMoreModel, so it has no pause, resume or destroy calls.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface ICameraTalkModeModel {

    /**
     * 获取展示数据
     * @return
     */
    List<IDisplayableItem> getListShowData();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean isOn);

    /**
     * 更新 视频 duplex
     * @param mode
     */
    void updateDuplex(int mode);
}
