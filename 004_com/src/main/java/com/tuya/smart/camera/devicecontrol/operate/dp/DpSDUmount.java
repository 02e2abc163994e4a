/*
 * Binds dp "112" (code "sd_umount") to the SDCARD action with the UMOUNT sub-action; sending and
 * reporting are inherited from BaseDpOperator.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpSDUmount extends BaseDpOperator {

    public static final String CODE = "sd_umount";
    public static final String ID = "112";

    public DpSDUmount(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.SDCARD;
    }

    @Override
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        // DpSDStorage uses the same SDCARD action, so only this sub-action tells the two apart.
        return CameraNotifyModel.SUB_ACTION.UMOUNT;
    }
}
