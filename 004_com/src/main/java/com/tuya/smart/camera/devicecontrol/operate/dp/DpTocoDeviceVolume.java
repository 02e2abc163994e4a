/*
 * Maps dp "160" ("basic_device_volume") to TOCO_DEVICE_VOLUME and inherits all behaviour. The
 * class is marked @Deprecated, so using it raises compiler deprecation warnings.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * 拓扑设备声音ID   去掉了
 */
@Deprecated
public class DpTocoDeviceVolume extends BaseDpOperator {

    public static final String CODE = "basic_device_volume";
    public static final String ID = "160";

    public DpTocoDeviceVolume(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.TOCO_DEVICE_VOLUME;
    }
}
