/*
 * Contract for a PIR sensor model: list rows, row operations, and sending a chosen PIRMode.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface ICameraPIRModel extends IPanelMoreModel {
    /**
     * Handler message codes, using the same 1000 and 1001 values as several sibling contracts.
     */
    int MSG_PIR_MODE = 1000;
    int MSG_PIR_UPDATE = 1001;

    /**
     * Five levels, running from 0 for off through low, mid and high to 4 for on.
     */
    public static final int SET_PIR_MODE_CLOSE = 0;
    public static final int SET_PIR_MODE_LOW = 1;
    public static final int SET_PIR_MODE_MID = 2;
    public static final int SET_PIR_MODE_HEIGH = 3;
    public static final int SET_PIR_MODE_OPEN = 4;

    List<IDisplayableItem> getListShowData();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean checked);

    void choosePIRMode(PIRMode mode);
}
