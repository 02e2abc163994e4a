/*
 * Builds a CameraNotifyModel for a device, action and sub-action, and posts it through
 * EventSender.notifyCameraMessage. Success events carry status 1 and an optional payload. Failure
 * events carry status 2 with an error code and message. Each public method goes through
 * generateCameraNotifyModel and then the single-argument sendEvent, which also logs the model.
 */
package com.tuya.smart.camera.camerasdk.util;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.event.EventSender;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;

/**
 * 摄像机事件发送工具类
 */
public class CameraEventSender {

    /**
     * Shared by every path so that each event gets device id, action, sub-action and status set
     * the same way. Optional fields are added by the callers.
     */
    private static CameraNotifyModel generateCameraNotifyModel(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, int status) {
        CameraNotifyModel model = new CameraNotifyModel(devId);
        model.setSubAction(subAction);
        model.setAction(action);
        model.setStatus(status);
        return model;
    }

    private static void sendEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, int status) {
        CameraNotifyModel model = generateCameraNotifyModel(devId, action, subAction, status);
        sendEvent(model);
    }

    private static void sendEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, int status, Object obj) {
        CameraNotifyModel model = generateCameraNotifyModel(devId, action, subAction, status);
        model.setObj(obj);
        sendEvent(model);
    }

    // status 1: success
    public static void sendSuccessEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction) {
        sendEvent(devId, action, subAction, 1);
    }

    public static void sendSuccessEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, Object data) {
        sendEvent(devId, action, subAction, 1, data);
    }

    // status 2: fail
    public static void sendFailEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, String errorCode, String errorMsg) {
        // Builds the model directly rather than through the private sendEvent overloads, because
        // it must set the error code and message, which those overloads do not take.
        CameraNotifyModel model = generateCameraNotifyModel(devId, action, subAction, 2);
        model.setErrorCode(errorCode);
        model.setErrorMsg(errorMsg);
        sendEvent(model);
    }

    /**
     * The single exit point. Every public method ends here, so changing the dispatch or the
     * logging affects all camera events.
     */
    private static void sendEvent(CameraNotifyModel model) {
        L.d("CameraHuohuo", "sendEvent " + model);
        EventSender.notifyCameraMessage(model);
    }

}
