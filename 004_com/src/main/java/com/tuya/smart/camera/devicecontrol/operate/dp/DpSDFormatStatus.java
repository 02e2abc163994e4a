package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * Progress of an SD card format, as the camera reports it.
 */
public class DpSDFormatStatus extends BaseDpOperator {

    public static final String ID = "";
    public static final String CODE = "sd_format_state";

    public DpSDFormatStatus(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.SUB_ACTION.PROGRESS;
    }

    /**
     * The camera reports this point; it is only read, so no dps are built for it.
     */
    @Override
    public String generateDps(Object value) {
        throw new RuntimeException(new Throwable("none support this dps."));
    }
}
