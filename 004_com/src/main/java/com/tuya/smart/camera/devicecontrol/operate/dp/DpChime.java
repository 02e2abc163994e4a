/*
 * Chime settings enum point. generateDps takes a ChimeMode, this class reads its dp value string,
 * and the inherited path builds the chime_settings payload. Events use CHIME_SIGNAL, and getDpCode
 * is public.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.mode.ChimeMode;
import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpChime extends EnumDpOperator {

    public static final String ID = "165";
    public static final String CODE = "chime_settings";

    public DpChime(CameraDeviceBean deviceBean) {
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

    @Override
    public String getDpCode() {
        return CODE;
    }

    @Override
    protected String foundDpValue(Object modeObject) {
        // Any other argument, null included, throws a RuntimeException instead of building a
        // payload.
        if (modeObject instanceof ChimeMode) {
            return ((ChimeMode) modeObject).getDpValue();
        }else {
            throw new RuntimeException(new Throwable("segment fault."));
        }
    }

}
