/*
 * Reads and writes motion-monitor schedule settings on the inherited camera controller: an
 * all-time switch and a time-piece value. Each is used only when the camera reports support for
 * it. Writes go out through the controller, and their results come back as CameraNotifyModel
 * events that are turned into handler messages. Getters fall back to false or null when the
 * controller is absent or the feature is unsupported, and setters then do nothing.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class CameraLocalAlarmOpenTimeModel extends BasePanelMoreModel implements ICameraAlarmOpenTimeModel {

    public static final int MSG_SET_TIME_PIECE_SUC = 10001;
    public static final int MSG_SET_TIME_PIECE_FAIL = 10002;

    public CameraLocalAlarmOpenTimeModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }


    @Override
    public boolean isMotionAllTimeOpen() {
        // An unsupported all-time mode reads as closed rather than as an error.
        if (null != mMQTTCamera && mMQTTCamera.isSupportMotionMonitorAllTimeOpen()) {
            return mMQTTCamera.isMotionMonitorAllTimeOpen();
        }
        return false;
    }

    @Override
    public boolean isSupportDp114() {
        if (null != mMQTTCamera) {
            // Reports support only; unlike the getters here, it does not read the value.
            return mMQTTCamera.isSupportMotionMonitorTimePiece();
        }
        return false;
    }


    @Override
    public boolean isSupportDp135() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.isSupportMotionMonitorAllTimeOpen();
        }
        return false;
    }


    @Override
    public String getMotionMonitorTimePieceValue() {
        // Null means either no controller or no time-piece support; callers cannot tell which.
        if (null != mMQTTCamera && mMQTTCamera.isSupportMotionMonitorTimePiece()) {
            return mMQTTCamera.getMotionMonitorTimePieceValue();
        }
        return null;
    }

    @Override
    public void setMotionAlarmModelAll(boolean open) {
        if (null != mMQTTCamera && mMQTTCamera.isSupportMotionMonitorAllTimeOpen()) {
            mMQTTCamera.setMotionMonitorAllTime(open);
        }
    }

    @Override
    public void setMotionMonitorTimePieceValue(String value) {
        if (null != mMQTTCamera && mMQTTCamera.isSupportMotionMonitorTimePiece()) {
            mMQTTCamera.setMotionMonitorTimePiece(value);
        }
    }


    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        // Events carry the identity hash of the model that asked. Replies meant for another
        // instance are dropped here, after the base class has already seen them.
        if (notifyModel.getHashCode() != System.identityHashCode(this)) {
            return;
        }
        switch (notifyModel.getAction()) {
            case MOTION_MONITOR:
                // Time-piece replies map status 1 to success and any other status to failure.
                // Every other motion-monitor sub-action just posts 1203.
                if (CameraNotifyModel.SUB_ACTION.TIME_PIECE == notifyModel.getSubAction()) {
                    if (notifyModel.getStatus() == 1) {
                        mHandler.sendEmptyMessage(MSG_SET_TIME_PIECE_SUC);
                    } else {
                        mHandler.sendEmptyMessage(MSG_SET_TIME_PIECE_FAIL);
                    }
                } else {
                    mHandler.sendEmptyMessage(1203);
                }
                break;
        }
    }

}
