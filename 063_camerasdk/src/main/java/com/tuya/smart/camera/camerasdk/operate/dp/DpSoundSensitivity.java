/*
 * A BaseDpOperator for id "140" under the SOUND_SENSITIVITY action. It overrides generateDps
 * itself rather than extending EnumDpOperator, so it has no range list.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.mode.SoundSensitivityMode;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpSoundSensitivity extends BaseDpOperator {
    public static final String ID = "140";


    public DpSoundSensitivity(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.SOUND_SENSITIVITY;
    }

    /**
     * Turns a SoundSensitivityMode into its dp value and passes that to the bean's getDps. Null or
     * any other type gives an empty string, not an exception.
     */
    @Override
    public String generateDps(Object value) {
        if (value instanceof SoundSensitivityMode) {
            return dpOperateBean.getDps(((SoundSensitivityMode) value).getDpValue());
        }
        return "";
    }

    /**
     * Returns the base class result unchanged.
     */
    @Override
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return super.getNotifySubAction();
    }
}
