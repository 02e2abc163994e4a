/*
 * Binds dp id "144" and code "DpCloudStorage" to the CLOUD_STORAGE notify action, and reports its
 * current value straight from the shared dpOperateBean.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpCloudStorage extends BaseDpOperator {

    public static final String ID = "144";
    public static final String CODE = "DpCloudStorage";

    public DpCloudStorage(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    /**
     * Returns the stored dp value as is, without going through super.getCurValue(), so whatever
     * the base method would add is skipped here.
     */
    @Override
    public Object getCurValue() {
        return dpOperateBean.getCurDpValue();
    }

    @Override
    protected String getDpCode() {
        return CODE;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.CLOUD_STORAGE;
    }
}
