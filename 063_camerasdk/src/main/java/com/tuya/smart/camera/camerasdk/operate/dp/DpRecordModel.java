/*
 * An EnumDpOperator for id "151" under the RECORD_MODEL action, with no sub action override. A
 * RecordMode handed to the inherited generateDps is turned into its dp value by foundDpValue, and
 * the base class then builds the dps.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.mode.RecordMode;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpRecordModel extends EnumDpOperator {
    public static final String ID = "151";


    public DpRecordModel(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.RECORD_MODEL;
    }

    /**
     * Null or non-RecordMode input throws a RuntimeException.
     */
    @Override
    protected String foundDpValue(Object modeObject) {
        if (modeObject instanceof RecordMode){
            return  ((RecordMode) modeObject).getDpValue();
        }else {
            throw new RuntimeException(new Throwable("segment fault."));
        }
    }
}
