/*
 * Binds the nightvision_mode data point to EnumDpOperator by giving the id, code and notify action
 * it reports, plus the conversion from a NightVisionMode constant to its data point string.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.mode.NightVisionMode;
import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * Night vision mode. Values come from NightVisionMode only.
 */
public class DpNightVisionMode extends EnumDpOperator {

    public static final String ID = "";
    public static final String CODE = "nightvision_mode";

    public DpNightVisionMode(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.NIGHT_VISION_MODE;
    }

    @Override
    protected String foundDpValue(Object modeObject) {
        if (modeObject instanceof NightVisionMode) {
            return ((NightVisionMode) modeObject).getDpValue();
        }
        // Anything else ends in an unchecked RuntimeException, and so does null because instanceof
        // is false for null, so callers must pass a NightVisionMode constant.
        throw new RuntimeException(new Throwable("segment fault."));
    }
}
