/*
 * Binds dp id "145" and code "wireless_electricity" to the ELECTRIC notify action, giving
 * BaseDpOperator these three constant values through its overrides.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpElectric extends BaseDpOperator {
    public static final String ID = "145";
    public static final String CODE = "wireless_electricity";


    /**
     * Only forwards the device bean; no state is added here.
     */
    public DpElectric(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.ELECTRIC;
    }
}
