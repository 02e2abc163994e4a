/*
 * An EnumDpOperator for id "152" under the PIR action; it does not override the sub action. The
 * inherited generateDps needs a PIRMode: foundDpValue reads its dp value, and the base class
 * builds the dps from it.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.mode.PIRMode;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpPIR extends EnumDpOperator {
    public static final String ID = "152";


    public DpPIR(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.PIR;
    }

    /**
     * Other types and null throw a RuntimeException.
     */
    @Override
    protected String foundDpValue(Object modeObject) {
        if (modeObject instanceof PIRMode){
            return  ((PIRMode) modeObject).getDpValue();
        }else {
            throw new RuntimeException(new Throwable("segment fault."));
        }
    }
}
