/*
 * Contract for a doorbell-ring model: list rows, whether a ring exists as an int status, adding a
 * ring of a given mode, and check toggles by row id.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface ICameraDoorBellRingModel extends IPanelMoreModel {
    List<IDisplayableItem> getListShowData();

    public int getRingExistStatus();

    public void addRing(DoorBellRingMode ringMode);

    void onOperateCheck(String id, boolean checked);
}
