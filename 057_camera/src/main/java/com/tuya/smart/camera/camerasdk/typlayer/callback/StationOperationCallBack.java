/*
 * Result callback that names the device by parentDevId and devId strings plus a sessionId, with
 * string data on success or an errCode on failure.
 */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface StationOperationCallBack {

    void onSuccess(String parentDevId, String devId, int sessionId, String data, Object obj);

    void onFailure(String parentDevId, String devId, int sessionId, int errCode, Object obj);
}
