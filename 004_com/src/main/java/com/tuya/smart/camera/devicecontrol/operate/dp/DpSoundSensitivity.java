/*
 * Maps dp "140" ("decibel_sensitivity") to SOUND_SENSITIVITY and builds a dps string only from a
 * SoundSensitivityMode value.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.mode.SoundSensitivityMode;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpSoundSensitivity extends BaseDpOperator {

    public static final String CODE = "decibel_sensitivity";
    public static final String ID = "140";

    public DpSoundSensitivity(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.SOUND_SENSITIVITY;
    }

    /**
     * The mode's getDpValue() is passed to dpOperateBean.getDps to build the dps string. Any other
     * type, including null, returns an empty string instead.
     */
    @Override
    public String generateDps(Object value) {
        if (value instanceof SoundSensitivityMode) {
            return dpOperateBean.getDps(((SoundSensitivityMode) value).getDpValue());
        }
        return "";
    }

    /**
     * This only delegates to the base, so the sub-action is the same as if the override were
     * absent.
     */
    @Override
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return super.getNotifySubAction();
    }
}
