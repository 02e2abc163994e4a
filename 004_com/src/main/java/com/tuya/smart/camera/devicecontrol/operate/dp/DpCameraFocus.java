/*
 * Zoom control enum point. generateDps accepts a CameraFocus, this class takes its dp value
 * string, and the inherited path builds the zoom_control payload. Success and failure events carry
 * the CAMERA_FOCUS action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpCameraFocus extends EnumDpOperator {

    public static final String ID = "163";
    public static final String CODE = "zoom_control";

    public DpCameraFocus(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.CAMERA_FOCUS;
    }

    @Override
    protected String getDpCode() {
        return CODE;
    }

    @Override
    protected String foundDpValue(Object modeObject) {
        // Any other argument type, null included, throws a RuntimeException before a payload
        // exists.
        if (modeObject instanceof CameraFocus) {
            return ((CameraFocus) modeObject).getDpValue();
        }else {
            throw new RuntimeException(new Throwable("segment fault."));
        }
    }

}
