/*
 * Data point "167", handled entirely by BaseDpOperator's schema-typed logic; it reports CRY_SOUND
 * with the default SET_STATUS sub-action.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * for： 167
 */
public class DpCrySoundSwitch extends BaseDpOperator {

    public static final String ID = "167";

    public DpCrySoundSwitch(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.CRY_SOUND;
    }
}
