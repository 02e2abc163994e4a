/*
 * Ties the pir_switch data point to EnumDpOperator by supplying its ID constant, code and PIR
 * notify action, and maps a PIRMode constant to the string the point takes.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * PIR sensor sensitivity. Values come from PIRMode only.
 */
public class DpPIR extends EnumDpOperator {

    public static final String ID = "152";
    public static final String CODE = "pir_switch";

    public DpPIR(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.PIR;
    }

    /**
     * Converts the mode object into its data point string through PIRMode.getDpValue.
     */
    @Override
    protected String foundDpValue(Object modeObject) {
        if (modeObject instanceof PIRMode) {
            return ((PIRMode) modeObject).getDpValue();
        }
        // A non-PIRMode argument, or null, raises an unchecked RuntimeException instead of sending
        // a value, so callers must pass PIRMode constants.
        throw new RuntimeException(new Throwable("segment fault."));
    }
}
