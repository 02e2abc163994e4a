/*
 * Forwards each progress report from the cloud video download to the caller's ProgressCallback,
 * tagged with the target file name; reports are dropped when no ProgressCallback was supplied.
 */
package com.tuya.smart.android.camera.sdk.ext;

import com.tuya.smart.android.camera.sdk.api.ProgressCallback;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;

class DownloadProgressCallback implements ProgressCallBack {
    final StartVideoDownloadRunnable runnable;

    DownloadProgressCallback(StartVideoDownloadRunnable runnable) {
        this.runnable = runnable;
    }

    public void onProgress(int sessionId, int requestId, int progress, Object obj) {
        if (runnable.task.progressCallback != null) {
            runnable.task.progressCallback.onProgress(runnable.task.fileName, progress);
        }
    }
}
