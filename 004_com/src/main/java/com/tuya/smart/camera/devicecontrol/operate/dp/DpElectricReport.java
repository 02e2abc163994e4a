/*
 * Binds dp id "126" and code "battery_report_cap" to the ELECTRIC_REPORT notify action, giving
 * BaseDpOperator these three constant values through overrides.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpElectricReport extends BaseDpOperator {
    public static final String ID = "126";
    public static final String CODE = "battery_report_cap";

    /**
     * Only forwards the device bean; no state is added here.
     */
    public DpElectricReport(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.ELECTRIC_REPORT;
    }
}
