/*
 * Maps dp "107" ("basic_wdr") to the WDR action; all value handling is inherited.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpWDR extends BaseDpOperator {

    public static final String CODE = "basic_wdr";
    /**
     * DpStationSDFormatStatus also uses "107", with code "storage_format_status".
     */
    public static final String ID = "107";

    public DpWDR(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.WDR;
    }
}
