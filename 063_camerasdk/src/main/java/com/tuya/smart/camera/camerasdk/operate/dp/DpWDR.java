/*
 * A BaseDpOperator for id "107" under the WDR action; value handling and the sub action are left
 * to the base class.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpWDR extends BaseDpOperator {

    public static final String ID = "107";

    public DpWDR(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.WDR;
    }
}
