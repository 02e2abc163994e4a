/*
 * Binds dp "131" / "DpFPS" to the FPS action for EnumDpOperator, and maps an FPSMode to the value
 * that goes with this dp.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.mode.FPSMode;
import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

@Deprecated
public class DpFPS extends EnumDpOperator {

    public static final String ID = "131";
    public static final String CODE = "DpFPS";

    public DpFPS(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.FPS;
    }

    /**
     * Accepts only an FPSMode and returns its getDpValue(); any other object, null included, fails
     * the instanceof check and ends in a RuntimeException wrapping a Throwable.
     */
    @Override
    protected String foundDpValue(Object modeObject) {
        if (modeObject instanceof FPSMode) {
            FPSMode fpsMode = (FPSMode) modeObject;
            return fpsMode.getDpValue();
        }
        throw new RuntimeException(new Throwable("segment fault."));
    }

}
