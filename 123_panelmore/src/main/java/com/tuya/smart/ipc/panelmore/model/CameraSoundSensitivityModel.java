package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncChangeSoundSensitivity;

/**
 * The sound detection sensitivity levels as a check list; its SOUND_SENSITIVITY notification redraws the list.
 */
public class CameraSoundSensitivityModel extends CameraCheckListModel implements ICameraSoundSensitivityModel {

    public CameraSoundSensitivityModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler, CameraNotifyModel.ACTION.SOUND_SENSITIVITY);
        mFunc = new FuncChangeSoundSensitivity(mMQTTCamera);
    }
}
