/*
 * Work mode enum point. generateDps receives a CameraWorkMode, this class extracts its dp value
 * string, and the inherited path wraps that string for the ipc_work_mode point. Notices are tagged
 * CAMERA_WORK_MODE.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.mode.CameraWorkMode;
import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpCameraWorkMode extends EnumDpOperator {

    public static final String ID = "189";
    public static final String CODE = "ipc_work_mode";

    public DpCameraWorkMode(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected String foundDpValue(Object modeObject) {
        // Anything that is not a CameraWorkMode, null included, throws a RuntimeException, so
        // callers must pass a CameraWorkMode.
        if (modeObject instanceof CameraWorkMode) {
            return ((CameraWorkMode) modeObject).getDpValue();
        }else {
            throw new RuntimeException(new Throwable("segment fault."));
        }
    }

    @Override
    protected String getDpCode() {
        return CODE;
    }

    @Override
    protected String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.CAMERA_WORK_MODE;
    }

}
