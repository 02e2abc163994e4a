/*
 * Binds dp id "146" and code "wireless_powermode" to the ELECTRIC_MODE notify action, giving
 * BaseDpOperator these three constant values through its overrides.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpElectricMode extends BaseDpOperator {
    public static final String ID = "146";
    public static final String CODE = "wireless_powermode";


    /**
     * Only forwards the device bean; no state is added here.
     */
    public DpElectricMode(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected String getDpId() {
        return ID;
    }

    @Override
    protected String getDpCode() {
        return CODE;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.ELECTRIC_MODE;
    }
}
