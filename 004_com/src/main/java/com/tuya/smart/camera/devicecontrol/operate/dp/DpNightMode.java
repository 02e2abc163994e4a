/*
 * Enum operator for the night vision data point, code "basic_nightvision". It returns the
 * identifiers and the IR_NIGHT_VISION_MODE action with no sub-action, and maps a NightStatusMode
 * to its data point string.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * 设置夜视模式(红外灯)
 */
public class DpNightMode extends EnumDpOperator {
    public final static String ID = "108";
    public final static String CODE = "basic_nightvision";

    public DpNightMode(CameraDeviceBean cameraDevice) {
        super(cameraDevice);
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
        return CameraNotifyModel.ACTION.IR_NIGHT_VISION_MODE;
    }

    @Override
    protected String foundDpValue(Object modeObject) {
        if (modeObject instanceof NightStatusMode) {
            return ((NightStatusMode) modeObject).getDpValue();
        }
        throw new RuntimeException(new Throwable("segment fault."));
    }
}
