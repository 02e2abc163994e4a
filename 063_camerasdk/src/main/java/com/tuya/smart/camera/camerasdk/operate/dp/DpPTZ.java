/*
 * An EnumDpOperator for id "119" under the PTZ action. It writes PTZDirection values and reads the
 * current value from the inherited bean.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpPTZ extends EnumDpOperator {
    public static final String ID = "119";


    public DpPTZ(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    /**
     * Returns the bean's stored value without mapping, so the result is not a PTZDirection.
     */
    @Override
    public Object getCurValue() {
        return dpOperateBean.getCurDpValue();
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.PTZ;
    }

    /**
     * Turns a PTZDirection into its dp value; null or another type throws a RuntimeException.
     */
    @Override
    protected String foundDpValue(Object modeObject) {
        if (modeObject instanceof PTZDirection)
            return ((PTZDirection) modeObject).getDpValue();
        else throw new RuntimeException(new Throwable("segment fault."));
    }
}
