/*
 * Contract for a night-mode model: list rows, row operations, and sending a chosen
 * NightStatusMode.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface ICameraNightModeModel extends IPanelMoreModel {

    /**
     * Handler message codes, sharing the values 1000 and 1001 with the anti-flicker, PIR and flip
     * contracts.
     */
    int MSG_NIGHT_MODE = 1000;
    int MSG_NIGHT_MODE_UPDATE = 1001;

    /**
     * Integer codes for the choices. Note that 0 means auto, not off: 1 is off and 2 is on.
     */
    public static final int SET_NIGHT_MODE_AUTO = 0;
    public static final int SET_NIGHT_MODE_CLOSE = 1;
    public static final int SET_NIGHT_MODE_OPEN = 2;

    List<IDisplayableItem> getListShowData();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean checked);

    void chooseNightMode(NightStatusMode mode);
}
