/*
 * Ties the record_mode data point to EnumDpOperator by supplying its ID constant, code and
 * RECORD_MODEL notify action, and turns a RecordMode constant into the data point string.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.mode.RecordMode;
import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**
 * SD card recording mode: on events or continuous. Values come from RecordMode only.
 */
public class DpRecordModel extends EnumDpOperator {

    public static final String ID = "151";
    public static final String CODE = "record_mode";

    public DpRecordModel(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.RECORD_MODEL;
    }

    /**
     * Gets the data point string from the RecordMode constant's getDpValue rather than from its
     * name or ordinal.
     */
    @Override
    protected String foundDpValue(Object modeObject) {
        if (modeObject instanceof RecordMode) {
            return ((RecordMode) modeObject).getDpValue();
        }
        // A null argument or one of another type raises an unchecked RuntimeException, so only
        // RecordMode constants are accepted.
        throw new RuntimeException(new Throwable("segment fault."));
    }
}
