/*
 * Binds dp id "167" and code "cry_detection_switch" to the CRY_SOUND notify action, supplying them
 * to BaseDpOperator through three fixed overrides.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpCrySoundSwitch extends BaseDpOperator {
    public static final String ID = "167";
    public static final String CODE = "cry_detection_switch";

    public DpCrySoundSwitch(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * Widened to public here, so the id can be read through an instance from outside the package.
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
        return CameraNotifyModel.ACTION.CRY_SOUND;
    }
}
