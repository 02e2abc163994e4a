/*
 * Maps dp "113" ("current_storage") to STATION_STORAGE_CUR_SET and inherits value sending and
 * result events.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

//切换存储模式
public class DpStationStorageCurrentSet extends BaseDpOperator {

    public static final String CODE = "current_storage";
    public static final String ID = "113";

    public DpStationStorageCurrentSet(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * Declared protected rather than public, so this ID cannot be read through this type from
     * outside the package or subclasses.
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
        return CameraNotifyModel.ACTION.STATION_STORAGE_CUR_SET;
    }

}
