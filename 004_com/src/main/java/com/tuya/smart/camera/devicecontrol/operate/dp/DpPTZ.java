/*
 * Ties the ptz_control data point to EnumDpOperator by supplying its ID constant, code and PTZ
 * notify action, and turns a PTZDirection constant into the string the point takes.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * Starts a pan-tilt move in a direction. Values come from PTZDirection only.
 */
public class DpPTZ extends EnumDpOperator {

    public static final String ID = "119";
    public static final String CODE = "ptz_control";

    public DpPTZ(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.PTZ;
    }

    /**
     * Maps a direction to its data point string; the move itself is ended by the separate
     * DpPTZStop point.
     */
    @Override
    protected String foundDpValue(Object modeObject) {
        if (modeObject instanceof PTZDirection) {
            return ((PTZDirection) modeObject).getDpValue();
        }
        // Null or any non-PTZDirection object raises an unchecked RuntimeException, so only
        // PTZDirection constants may reach this method.
        throw new RuntimeException(new Throwable("segment fault."));
    }
}
