/*
 * Handles the start stage of the video download. Success is only logged, since completion arrives
 * through FinishOperationCallback, while failure is reported to the task's result callback with
 * its error code.
 */
package com.tuya.smart.android.camera.sdk.ext;

import android.util.Log;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;

class StartOperationCallback implements OperationCallBack {
    final StartVideoDownloadRunnable runnable;

    StartOperationCallback(StartVideoDownloadRunnable runnable) {
        this.runnable = runnable;
    }

    public void onSuccess(int sessionId, int requestId, String data, Object obj) {
        Log.e("IPCExt", "operation suc");
    }

    public void onFailure(int sessionId, int requestId, int errCode, Object obj) {
        runnable.task.callback.onError(String.valueOf(errCode), "operation failed: " + errCode);
    }
}
