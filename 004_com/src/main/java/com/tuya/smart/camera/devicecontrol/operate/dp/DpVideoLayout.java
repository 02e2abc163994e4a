/*
 * Handles enum dp "196" ("ipc_video_layout") through EnumDpOperator. It reports under VIDEO_LAYOUT
 * and accepts only VideoLayoutMode values.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.mode.VideoLayoutMode;
import com.tuya.smart.camera.devicecontrol.operate.EnumDpOperator;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpVideoLayout extends EnumDpOperator {

    public static final String CODE = "ipc_video_layout";
    public static final String ID = "196";

    public DpVideoLayout(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    /**
     * A VideoLayoutMode supplies its own value through getDpValue(). Any other object, null
     * included, fails the instanceof check and throws a RuntimeException, unlike DpSirenSound,
     * which accepts any object's toString().
     */
    @Override
    protected String foundDpValue(Object modeObject) {
        if (modeObject instanceof VideoLayoutMode) {
            return ((VideoLayoutMode) modeObject).getDpValue();
        }
        throw new RuntimeException(new Throwable("segment fault."));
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
        return CameraNotifyModel.ACTION.VIDEO_LAYOUT;
    }
}
