/*
 * Contract for a night-vision model: list rows, row operations, and sending a chosen
 * NightVisionMode.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.NightVisionMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface ICameraNightVisionModeModel extends IPanelMoreModel {

    /**
     * Message codes 1088 and 1089, which differ from the 1000 and 1001 used by the night-mode
     * contract.
     */
    int MSG_NIGHT_VISION_MODE = 1088;
    int MSG_NIGHT_VISION_MODE_UPDATE = 1089;

    List<IDisplayableItem> getListShowData();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean checked);

    void chooseNightMode(NightVisionMode mode);
}
