/*
 * Anti-flicker enum point. generateDps takes an AntiFlickerMode, this class reads that mode's dp
 * value string, and the inherited path wraps it for the basic_anti_flicker point; events carry the
 * ANTI_FLICKER action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.mode.AntiFlickerMode;
import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpAntiFlicker extends EnumDpOperator {

    public static final String ID = "188";
    public static final String CODE = "basic_anti_flicker";

    public DpAntiFlicker(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.ANTI_FLICKER;
    }

    @Override
    protected String getDpCode() {
        return CODE;
    }

    @Override
    protected String foundDpValue(Object modeObject) {
        // Any other argument type, null included, throws a RuntimeException, so callers must pass
        // an AntiFlickerMode.
        if (modeObject instanceof AntiFlickerMode) {
            return ((AntiFlickerMode) modeObject).getDpValue();
        }else {
            throw new RuntimeException(new Throwable("segment fault."));
        }
    }

}
