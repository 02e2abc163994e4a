/*
 * Request result callback: string data on success or an int errCode on failure, each with session
 * id, request id and an opaque Object.
 */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface OperationCallBack {

    void onSuccess(int sessionId, int requestId, String data, Object obj);

    void onFailure(int sessionId, int requestId, int errCode, Object obj);
}
