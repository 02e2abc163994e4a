/*
 * Contract for a picture-flip model: list rows, row operations, and sending a chosen
 * CameraFlipMode.
 */
package com.tuya.smart.ipc.panelmore.model;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface ICameraReversalModel extends IPanelMoreModel {

    /**
     * Handler message codes for choosing and updating the flip mode, with the same values as the
     * anti-flicker codes.
     */
    int MSG_PICTURE_FLIP_MODE = 1000;
    int MSG_PICTURE_FLIP_UPDATE = 1001;

    List<IDisplayableItem> getListShowData();

    void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean checked);


    void chooseReversalMode(CameraFlipMode cameraFlipMode);
}
