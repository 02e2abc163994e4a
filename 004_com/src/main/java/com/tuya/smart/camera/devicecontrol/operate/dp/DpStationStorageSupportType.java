/*
 * Maps dp "102" ("supported_storage") to STATION_STORAGE_SUPPORT; reading and reporting its value
 * are left to BaseDpOperator.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

//支持的存储类型
public class DpStationStorageSupportType extends BaseDpOperator {

    public static final String CODE = "supported_storage";
    public static final String ID = "102";

    public DpStationStorageSupportType(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * getDpId is protected here, so only the package and subclasses can call it on this type.
     */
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
        return CameraNotifyModel.ACTION.STATION_STORAGE_SUPPORT;
    }

}
