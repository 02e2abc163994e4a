/*
 * An EnumDpOperator for id "108" whose notices use the IR_NIGHT_VISION_MODE action; it does not
 * override getNotifySubAction. It accepts NightStatusMode values and turns each into its dp value
 * through foundDpValue before the base class builds the dps.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.mode.NightStatusMode;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpNightMode extends EnumDpOperator {
    public static final String ID = "108";

    public DpNightMode(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.IR_NIGHT_VISION_MODE;
    }

    /**
     * Anything other than a NightStatusMode, null included, throws a RuntimeException.
     */
    @Override
    protected String foundDpValue(Object modeObject) {
        if (modeObject instanceof NightStatusMode) {
            return ((NightStatusMode) modeObject).getDpValue();
        } else {
            throw new RuntimeException(new Throwable("segment fault."));
        }
    }
}
