package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncChangeMotionMonitorSensitivity;

/**
 * The motion sensitivity levels as a check list; its MOTION_MONITOR notification redraws the list.
 */
public class CameraMotionSensitivityModel extends CameraCheckListModel implements ICameraMotionSensitivityModel {

    public CameraMotionSensitivityModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler, CameraNotifyModel.ACTION.MOTION_MONITOR);
        mFunc = new FuncChangeMotionMonitorSensitivity(mMQTTCamera);
    }
}
