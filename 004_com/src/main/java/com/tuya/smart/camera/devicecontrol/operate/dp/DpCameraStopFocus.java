/*
 * Ties the zoom_stop point to the base operator through its schema code, a fixed id and the
 * CAMERA_STOP_FOCUS notice action; getDpId is public here. Support, value and payload handling are
 * all inherited unchanged.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * DpCameraStopFocus
 * 2、该类继承 BaseDpOperator 用来处理每个dp的逻辑
 * zoom_stop 停止变焦
 */

public class DpCameraStopFocus extends BaseDpOperator {

    public static final String ID = "164";
    public static final String CODE = "zoom_stop";

    public DpCameraStopFocus(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    protected String getDpCode() {
        return CODE;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.CAMERA_STOP_FOCUS;
    }

}
