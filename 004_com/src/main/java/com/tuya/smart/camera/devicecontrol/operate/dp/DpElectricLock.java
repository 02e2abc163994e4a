/*
 * Binds dp id "153" and code "wireless_batterylock" to the ELECTRIC_LOCK notify action, giving
 * BaseDpOperator these three constant values through overrides.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpElectricLock extends BaseDpOperator {
    public static final String ID = "153";
    public static final String CODE = "wireless_batterylock";

    /**
     * Only forwards the device bean; no state is added here.
     */
    public DpElectricLock(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.ELECTRIC_LOCK;
    }

}
