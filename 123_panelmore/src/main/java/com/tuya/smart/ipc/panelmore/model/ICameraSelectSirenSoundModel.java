/*
 * Contract for choosing a siren sound. Unlike the bell version, the chosen sound is passed as a
 * plain string.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface ICameraSelectSirenSoundModel extends IPanelMoreModel {
    /**
     * 10008 here is also the value of MSG_CHIME_TIME_SIGNAL in ICameraSettingChime, and 10009
     * follows it.
     */
    int MSG_RING_SOUNDS_SELECT = 10009;
    int MSG_RING_CLICK_SELECT = 10008;

    List<IDisplayableItem> getListShowData();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean checked);

    void choiceRingSongs(String ringSoundsChoose);
}
