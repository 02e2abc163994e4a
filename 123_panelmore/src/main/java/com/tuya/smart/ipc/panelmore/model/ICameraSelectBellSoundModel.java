/*
 * Contract for choosing a doorbell ring sound: list rows, row operations, and sending the chosen
 * DoorBellRingSoundsMode.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface ICameraSelectBellSoundModel extends IPanelMoreModel {
    /**
     * Handler codes 10002 and 10005, which fall in the same 1000x range as the chime contract's
     * codes.
     */
    int MSG_RING_SOUNDS_SELECT = 10002;
    int MSG_RING_CLICK_SELECT = 10005;

    List<IDisplayableItem> getListShowData();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean checked);

    void choiceRingSongs(DoorBellRingSoundsMode ringSoundsChoose);

}
