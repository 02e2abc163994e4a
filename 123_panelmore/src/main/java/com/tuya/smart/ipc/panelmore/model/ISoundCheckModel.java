/*
 * Declares the sound-check page: the model supplies displayable items and handles each item's
 * operation by id, operate type and on/off state.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface ISoundCheckModel extends IPanelMoreModel{
    /**
     * 获取展示数据
     * @return
     */
    List<IDisplayableItem> getListShowData();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean isOn);
}
