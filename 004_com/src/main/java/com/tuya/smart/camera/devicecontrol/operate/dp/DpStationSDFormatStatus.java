/*
 * Maps dp "107" ("storage_format_status") to STATION_SD_FORMAT_STATE. This operator can report the
 * value but cannot build a dps string for it.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpStationSDFormatStatus extends BaseDpOperator {

    public static final String CODE = "storage_format_status";
    public static final String ID = "107";

    public DpStationSDFormatStatus(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.STATION_SD_FORMAT_STATE;
    }

    /**
     * Every call throws a RuntimeException wrapping a Throwable, whatever the value, so callers
     * cannot write this dp through this operator.
     */
    @Override
    public String generateDps(Object value) {
        throw new RuntimeException(new Throwable("none support this dps."));
    }
}
