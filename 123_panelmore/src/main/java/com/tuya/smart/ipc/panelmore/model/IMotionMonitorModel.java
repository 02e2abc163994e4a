/*
 * Declares what the motion monitor settings page asks of its model: the device id, which detection
 * features the camera supports and whether each is on, the rows to show, and where a row's
 * operation goes.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface IMotionMonitorModel extends IPanelMoreModel {

    String getDevId();

    boolean isSupportMotionMonitor();

    boolean isMotionMonitorOpen();

    boolean isSupportSoundCheck();

    boolean isSoundOpen();

    boolean isSupportMotionScreen();

    boolean isMotionScreenOpen();

    boolean getScreenNapShot();

    boolean isSupportMotionLinked();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean isOn);

    List<IDisplayableItem> getListShowData();
}
