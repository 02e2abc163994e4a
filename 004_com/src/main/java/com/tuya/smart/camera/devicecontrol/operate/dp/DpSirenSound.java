/*
 * Handles enum dp "125" ("siren_sound") through EnumDpOperator and reports results under the
 * SIREN_SOUND action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpSirenSound extends EnumDpOperator {

    public static final String CODE = "siren_sound";
    public static final String ID = "125";

    public DpSirenSound(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.SIREN_SOUND;
    }

    /**
     * Any object is accepted, and its toString() becomes the dp value as it is, so a string "1"
     * stays "1". A null argument throws NullPointerException here.
     */
    @Override
    protected String foundDpValue(Object modeObject) {
        return modeObject.toString();
    }
}
