/*
 * Contract for a camera-function list model: rows, lookup of a function by id, the device id, and
 * a calibration trigger.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface ICameraFuncModel extends IPanelMoreModel {
    List<IDisplayableItem> getListShowData();
    ICameraFunc getCameraFuncById(String id);
    String getDevId();
    void startCalibrate();
}
