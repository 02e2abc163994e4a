/*
 * Contract for a microphone-sensitivity model that exposes the device id, a list of rows, and row
 * operations by id, type and checked state.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface ICameraMicSensitivityModel extends IPanelMoreModel {


    String getDevId();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean checked);

    List<IDisplayableItem> getShowList();
}
