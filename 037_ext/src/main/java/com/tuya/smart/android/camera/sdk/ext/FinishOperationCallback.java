/*
 * Receives the final result of the video download and relays it to the task's result callback: the
 * file name on success, or the numeric error code as a string on failure.
 */
package com.tuya.smart.android.camera.sdk.ext;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;

class FinishOperationCallback implements OperationCallBack {
    final StartVideoDownloadRunnable runnable;

    FinishOperationCallback(StartVideoDownloadRunnable runnable) {
        this.runnable = runnable;
    }

    public void onSuccess(int sessionId, int requestId, String data, Object obj) {
        runnable.task.callback.onSuccess(runnable.task.fileName);
    }

    public void onFailure(int sessionId, int requestId, int errCode, Object obj) {
        runnable.task.callback.onError(String.valueOf(errCode), "finish failed " + errCode);
    }
}
