/*
 * Declares the work-mode page: its item list, item operations, and chooseWorkMode taking a
 * CameraWorkMode. No code in ICameraSettingModel equals 1000 or 1001.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.CameraWorkMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface ICameraWorkModeModel extends IPanelMoreModel {

    int MSG_WORK_MODE = 1000;
    int MSG_WORK_MODE_UPDATE = 1001;
    /**
     * 获取展示数据
     * @return
     */
    List<IDisplayableItem> getListShowData();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean isOn);

    void chooseWorkMode(CameraWorkMode mode);
}
