/*
 * A BaseDpOperator for id "139" under the SOUND_CHECK action; reading and writing the value and
 * the sub action all come from the base class.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpSoundCheck extends BaseDpOperator {
    public static final String ID = "139";

    public DpSoundCheck(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.SOUND_CHECK;
    }
}
