/*
 * Adapts the MQTT camera from BaseMqttModel to ICameraCruiseModel for cruise, human filter and
 * motion tracking settings. Most getters and setters first check the camera's support flag. When
 * the feature is unsupported, a getter returns false or null and a setter returns without sending
 * anything. Device notifications arrive through onEventMainThread. Those addressed to this
 * instance are forwarded to the shared handler as messages. Each message carries a code chosen by
 * action and sub-action, a result flag, and the notification's object.
 */
package com.tuya.smart.camera.blackpanel.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseMqttModel;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.devicecontrol.mode.MemoryCruiseMode;
import com.tuya.smart.camera.devicecontrol.mode.MemoryTimeCruiseMode;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class CameraCruiseModel extends BaseMqttModel implements ICameraCruiseModel, CameraNotifyEvent {

    @SuppressLint("TuyaJavaMethodName")
    public CameraCruiseModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        super.onEventMainThread(model);
        // Only notifications whose hash code equals this instance's identity hash are handled, so
        // replies meant for another model instance are dropped.
        if (model.getHashCode() != System.identityHashCode(this))
            return;
        switch (model.getAction()) {
            case MEMORY_POINT:
                // Each memory-point sub-action maps to its own message code. Sub-actions not
                // listed here produce no message.
                if (model.getSubAction() == CameraNotifyModel.SUB_ACTION.MEMORY_POINT_CRUISE_SETTING) {
                    // The status is inverted into the message's result flag: status 1 sends 0, and
                    // any other status, such as 0 or 2, sends 1.
                    if (model.getStatus() == 1) {
                        mHandler.sendMessage(MessageUtil.getMessage(7101, 0, model.getObj()));
                    } else {
                        mHandler.sendMessage(MessageUtil.getMessage(7101, 1, model.getObj()));
                    }
                } else if (model.getSubAction() == CameraNotifyModel.SUB_ACTION.MEMORY_POINT_CRUISE_MODE) {
                    if (model.getStatus() == 1) {
                        mHandler.sendMessage(MessageUtil.getMessage(7102, 0, model.getObj()));
                    } else {
                        mHandler.sendMessage(MessageUtil.getMessage(7102, 1, model.getObj()));
                    }
                } else if (model.getSubAction() == CameraNotifyModel.SUB_ACTION.MEMORY_POINT_TIME_CRUISE_MODE) {
                    if (model.getStatus() == 1) {
                        mHandler.sendMessage(MessageUtil.getMessage(7103, 0, model.getObj()));
                    } else {
                        mHandler.sendMessage(MessageUtil.getMessage(7103, 1, model.getObj()));
                    }
                } else if (model.getSubAction() == CameraNotifyModel.SUB_ACTION.MEMORY_POINT_TIME_SETTING) {
                    if (model.getStatus() == 1) {
                        mHandler.sendMessage(MessageUtil.getMessage(7104, 0, model.getObj()));
                    } else {
                        mHandler.sendMessage(MessageUtil.getMessage(7104, 1, model.getObj()));
                    }
                } else if (model.getSubAction() == CameraNotifyModel.SUB_ACTION.MEMORY_POINT_CRUISE_STATUS) {
                    if (model.getStatus() == 1) {
                        mHandler.sendMessage(MessageUtil.getMessage(7004, 0, model.getObj()));
                    } else {
                        mHandler.sendMessage(MessageUtil.getMessage(7004, 1, model.getObj()));
                    }
                }
                break;
            // Outside the memory-point action, the result flag for human filter and motion
            // tracking follows the same 1-to-0, else-1 rule.
            case HUNAN_FILTER:
                if (model.getStatus() == 1) {
                    mHandler.sendMessage(MessageUtil.getMessage(7010, 0, model.getObj()));
                } else {
                    mHandler.sendMessage(MessageUtil.getMessage(7010, 1, model.getObj()));
                }
                break;
            case MOTION_TRACKING:
                if (model.getStatus() == 1) {
                    mHandler.sendMessage(MessageUtil.getMessage(7011, 0, model.getObj()));
                } else {
                    mHandler.sendMessage(MessageUtil.getMessage(7011, 1, model.getObj()));
                }
                break;
            // Other actions are ignored after the base class has seen them.
            default:
                break;
        }

    }

    @Override
    public void enableHumanFilterSwitch(boolean isOpen) {
        // Unlike the other setters, this one sends the switch without checking support first.
        mMQTTCamera.enableHumanFilterSwitch(isOpen);
    }

    @Override
    public boolean isHumanFilterOpen() {
        // Reports false both when the feature is unsupported and when it is off, so callers cannot
        // tell those cases apart here. isSupportMotionTracking gives that answer for motion
        // tracking.
        if(!mMQTTCamera.isSupportHumanFilter()) {
            return false;
        }
        return mMQTTCamera.isHumanFilterOpen();
    }

    @Override
    public void enableMotionTracking(boolean isOpen) {
        if(!mMQTTCamera.isSupportMotionTracking()) {
            return;
        }
        mMQTTCamera.enableMotionTracking(isOpen);
    }

    @Override
    public boolean isMotionTracking() {
        if(!mMQTTCamera.isSupportMotionTracking()) {
            return false;
        }
        return mMQTTCamera.isMotionTrackingOpen();
    }

    @Override
    public boolean isSupportMotionTracking() {
        return mMQTTCamera.isSupportMotionTracking();
    }

    @Override
    public void enableCameraCruiseSwitch(boolean isOpen) {
        if(!mMQTTCamera.isSupportCameraCruiseOpen()) {
            return;
        }
        mMQTTCamera.enableCameraCruiseSwitch(isOpen);
    }

    @Override
    public boolean isCameraCruiseOpen() {
        if(!mMQTTCamera.isSupportCameraCruiseOpen()) {
            return false;
        }
        return mMQTTCamera.isCameraCruiseOpen();
    }

    @Override
    public boolean isSupportCameraCruiseOpen() {
        return mMQTTCamera.isSupportCameraCruiseOpen();
    }

    /**
     * Returns an untyped object, or null when the camera lacks cruise-mode support, so callers
     * must null-check and cast.
     */
    @Override
    public Object getCruiseMode() {
        if(!mMQTTCamera.isSupportCruiseMode()) {
            return null;
        }
        return mMQTTCamera.getCruiseMode();
    }

    @Override
    public void setCruiseMode(MemoryCruiseMode mode) {
        if(!mMQTTCamera.isSupportCruiseMode()) {
            return;
        }
        mMQTTCamera.setCruiseMode(mode);
    }

    @Override
    public Object getCruiseTimeMode() {
        if(!mMQTTCamera.isSupportCruiseTimeMode()) {
            return null;
        }
        return mMQTTCamera.getCruiseTimeMode();
    }

    @Override
    public void setCruiseTimeMode(MemoryTimeCruiseMode mode) {
        if(!mMQTTCamera.isSupportCruiseTimeMode()) {
            return;
        }
        mMQTTCamera.setCruiseTimeMode(mode);
    }

    /**
     * Null here means unsupported, not an empty schedule.
     */
    @Override
    public String getCruiseCustomTime() {
        if(!mMQTTCamera.isSupportCruiseCustomTime()) {
            return null;
        }
        return mMQTTCamera.getCruiseCustomTime();
    }

    @Override
    public void setCruiseCustomTime(String timeStr) {
        if(!mMQTTCamera.isSupportCruiseCustomTime()) {
            return;
        }
        // The string is passed through unchanged. The cruise time dialog sends it as the JSON form
        // of its time bean.
        mMQTTCamera.setCruiseCustomTime(timeStr);
    }

    @Override
    public boolean isConnect() {
        return false;
    }

    @Override
    public boolean isInitCamera() {
        return false;
    }
}
