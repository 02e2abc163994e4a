/*
 * Enum data point "131" that reports FPS events; an FPSMode object supplies the dp value string.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.mode.FPSMode;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * for： 131
 */
public class DpFPS extends EnumDpOperator {

    public static final String ID = "131";

    public DpFPS(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.FPS;
    }

    /**
     * An argument that is not an FPSMode, null included, throws a RuntimeException.
     */
    @Override
    protected String foundDpValue(Object modeObject) {
        if (modeObject instanceof FPSMode) {
            return ((FPSMode) modeObject).getDpValue();
        }
        throw new RuntimeException(new Throwable("segment fault."));
    }
}
