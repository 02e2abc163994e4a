/*
 * Enum data point that reports CHIME_SIGNAL events. foundDpValue accepts only a ChimeMode,
 * returning its dp value string.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.mode.ChimeMode;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Dp= 165   chime
 */
public class DpChime extends EnumDpOperator {

    public static final String ID = "165";

    public DpChime(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.CHIME_SIGNAL;
    }

    /**
     * Any object other than a ChimeMode, null included, throws a RuntimeException.
     */
    @Override
    protected String foundDpValue(Object modeObject) {
        if (modeObject instanceof ChimeMode) {
            return ((ChimeMode) modeObject).getDpValue();
        }
        throw new RuntimeException(new Throwable("segment fault."));
    }
}
