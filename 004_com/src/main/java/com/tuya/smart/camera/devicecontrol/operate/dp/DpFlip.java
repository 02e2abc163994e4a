/*
 * Binds dp "102" / "ipc_flip" to the FRAME_FLIP action for EnumDpOperator, and maps a
 * CameraFlipMode to the value that goes with this dp.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpFlip extends EnumDpOperator {

    public static final String ID = "102";
    public static final String CODE = "ipc_flip";

    public DpFlip(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * Accepts only a CameraFlipMode and returns its getDpValue(); any other object, null included,
     * fails the instanceof check and ends in a RuntimeException wrapping a Throwable, so callers
     * must pass this mode type.
     */
    @Override
    protected String foundDpValue(Object modeObject) {
        if (modeObject instanceof CameraFlipMode) {
            CameraFlipMode cameraFlipMode = (CameraFlipMode) modeObject;
            return cameraFlipMode.getDpValue();
        }
        throw new RuntimeException(new Throwable("segment fault."));
    }

    /**
     * Widened to public, so outside code holding an instance can read the id.
     */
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
        return CameraNotifyModel.ACTION.FRAME_FLIP;
    }

}
