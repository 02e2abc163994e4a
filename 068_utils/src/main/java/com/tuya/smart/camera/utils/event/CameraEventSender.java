/*
 * Builds CameraNotifyModel events for a device and posts them through EventSender. The public
 * success and fail helpers first create a base model with generateCameraNotifyModel, then add a
 * payload or error fields. Every path ends in the single-model sendEvent, which logs the model and
 * hands it on. The caller's hashCode is stored unchanged and never interpreted here.
 */
package com.tuya.smart.camera.utils.event;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public final class CameraEventSender {

    /**
     * The private constructor stops instantiation, so the class is used only through its static
     * methods.
     */
    private CameraEventSender() {
    }


    /**
     * Sets every field except the payload and the error fields, so those stay null. Passing a null
     * subAction replaces the model's default of NONE.
     */
    private static CameraNotifyModel generateCameraNotifyModel(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, int status, int hashCode) {
        CameraNotifyModel model = new CameraNotifyModel(devId);
        model.setSubAction(subAction);
        model.setAction(action);
        model.setStatus(status);
        model.setHashCode(hashCode);
        return model;
    }


    private static void sendEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, int status, int hashCode) {
        CameraNotifyModel model = generateCameraNotifyModel(devId, action, subAction, status, hashCode);
        sendEvent(model);
    }

    /**
     * This is the same as the five-argument overload, except that obj is attached before the model
     * is posted.
     */
    private static void sendEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, int status, Object obj, int hashCode) {
        CameraNotifyModel model = generateCameraNotifyModel(devId, action, subAction, status, hashCode);
        model.setObj(obj);
        sendEvent(model);
    }


    public static void sendSuccessEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, int hashCode) {
        sendEvent(devId, action, subAction, CameraNotifyModel.STATUS_SUCCESS, hashCode);
    }

    public static void sendSuccessEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, Object obj, int hashCode) {
        sendEvent(devId, action, subAction, CameraNotifyModel.STATUS_SUCCESS, obj, hashCode);
    }

    /**
     * Fail events carry an error code and message but no payload, and their status is STATUS_FAIL
     * (2).
     */
    public static void sendFailEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, String errorCode, String errorMsg, int hashCode) {
        CameraNotifyModel model = generateCameraNotifyModel(devId, action, subAction, CameraNotifyModel.STATUS_FAIL, hashCode);
        model.setErrorCode(errorCode);
        model.setErrorMsg(errorMsg);
        sendEvent(model);
    }

    /**
     * Every event leaves through this method, so the log line records each model before it is
     * posted.
     */
    private static void sendEvent(CameraNotifyModel model) {
        L.d("CameraHuohuo","sendEvent "+model);
        EventSender.notifyCameraMessage(model);
    }
}
