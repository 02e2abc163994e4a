/*
 * Reports an int progress value for a session and request, together with an opaque Object.
 */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

public interface ProgressCallBack {
    void onProgress(int sessionId, int requestId, int progress, Object obj);
}
