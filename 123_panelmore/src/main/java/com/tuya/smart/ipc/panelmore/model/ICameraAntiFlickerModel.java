/*
 * Contract for an anti-flicker settings model: list rows, row operations, and sending a chosen
 * AntiFlickerMode.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.AntiFlickerMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface ICameraAntiFlickerModel extends IPanelMoreModel {
    /**
     * Handler message codes. The same values 1000 and 1001 also appear in the night-mode, PIR and
     * flip contracts.
     */
    int MSG_ANTI_FLICKER_MODE = 1000;
    int MSG_ANTI_FLICKER_UPDATE = 1001;

    /**
     * Integer codes for the three choices: 0 is off, 1 is 50 Hz and 2 is 60 Hz.
     */
    public static final int SET_ANTI_FLICKER_CLOSE = 0;
    public static final int SET_ANTI_FLICKER_HZ50 = 1;
    public static final int SET_ANTI_FLICKER_HZ60 = 2;

    List<IDisplayableItem> getListShowData();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean checked);

    void chooseAntiFlickerMode(AntiFlickerMode mode);
}
