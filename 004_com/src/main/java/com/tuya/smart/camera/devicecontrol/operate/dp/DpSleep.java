/*
 * Maps dp "105" with code "basic_private" to the SLEEP action; everything else is inherited.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpSleep extends BaseDpOperator {

    public static final String CODE = "basic_private";
    /**
     * DpStationSDFormat also uses "105", with a different code, so the ID alone does not pick out
     * this operator.
     */
    public static final String ID = "105";

    public DpSleep(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.SLEEP;
    }
}
