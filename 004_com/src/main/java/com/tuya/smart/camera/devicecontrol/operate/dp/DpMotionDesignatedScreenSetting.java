/*
 * Binds the designated-area motion detection configuration data point, code "motion_area", to
 * BaseDpOperator under the MOTION_MONITOR action with the MOTION_SCREEN_SETTING sub-action.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

/**指定画面侦测配置*/
public class DpMotionDesignatedScreenSetting extends BaseDpOperator {
    /**
     * The companion switch, DpMotionDesignatedSwitch, uses id "168" and the same MOTION_MONITOR
     * action. Only the id, the code and the sub-action differ between the two.
     */
    public final static String ID = "169";
    public final static String CODE = "motion_area";

    public DpMotionDesignatedScreenSetting(CameraDeviceBean cameraDevice) {
        super(cameraDevice);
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
        return CameraNotifyModel.ACTION.MOTION_MONITOR;
    }

    @Override
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.MOTION_SCREEN_SETTING;
    }
}
