/*
 * Binds code "ipc_doorbell_fb" to the IPC_DOORBELL_FEEDBACK action for EnumDpOperator and converts
 * a DoorBellFeedbackMode to its dp value; a mode of the wrong type is logged rather than thrown.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellFeedbackMode;
import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpDoorbellFeedback extends EnumDpOperator {
    public static final String ID = "";
    public static final String CODE = "ipc_doorbell_fb";

    public DpDoorbellFeedback(CameraDeviceBean cameraDeviceBean) {
        super(cameraDeviceBean);
    }

    /**
     * A DoorBellFeedbackMode yields its getDpValue(); any other object, or null, is logged with
     * L.e under the "DpDoorbellFeedback" tag and turned into an empty string, so the type check
     * itself never raises an exception to the caller.
     */
    @Override
    protected String foundDpValue(Object modeObject) {
        if (modeObject instanceof DoorBellFeedbackMode) {
            DoorBellFeedbackMode doorBellFeedbackMode = (DoorBellFeedbackMode) modeObject;
            return doorBellFeedbackMode.getDpValue();
        }

        L.e("DpDoorbellFeedback", "foundDpValue failed");
        return "";
    }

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
        return CameraNotifyModel.ACTION.IPC_DOORBELL_FEEDBACK;
    }
}
