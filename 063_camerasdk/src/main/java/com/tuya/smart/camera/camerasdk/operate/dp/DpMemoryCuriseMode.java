/*
 * An EnumDpOperator for id "175" that reports as MEMORY_POINT with the MEMORY_POINT_CRUISE_MODE
 * sub action. Its inherited generateDps passes the argument through foundDpValue and then to the
 * base dps builder.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.mode.MemoryCruiseMode;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpMemoryCuriseMode extends EnumDpOperator {
    public static final String ID = "175";

    public DpMemoryCuriseMode(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.MEMORY_POINT;
    }

    @Override
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.MEMORY_POINT_CRUISE_MODE;
    }


    /**
     * Maps a MemoryCruiseMode to its dp value; null or any other type throws a RuntimeException
     * instead of producing a dps string.
     */
    @Override
    protected String foundDpValue(Object modeObject) {
        if (modeObject instanceof MemoryCruiseMode) {
            return ((MemoryCruiseMode) modeObject).getDpValue();
        } else {
            throw new RuntimeException(new Throwable("segment fault."));
        }
    }
}
