/*
 * Binds dp id "147" and code "wireless_lowpower" to the ELECTRIC_LOW_POWER_TIP notify action,
 * giving BaseDpOperator these three constant values through overrides.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpElectricLowPowerTip extends BaseDpOperator {
    public static final String ID = "147";
    public static final String CODE = "wireless_lowpower";

    /**
     * Only forwards the device bean; no state is added here.
     */
    public DpElectricLowPowerTip(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.ELECTRIC_LOW_POWER_TIP;
    }
}
