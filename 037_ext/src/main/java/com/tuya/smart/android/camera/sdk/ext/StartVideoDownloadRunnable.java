/*
 * Starts the video message download on the handler's thread and wires the start, progress and
 * finish callbacks to the task; a negative return from the start call is reported as an error at
 * once.
 */
package com.tuya.smart.android.camera.sdk.ext;

class StartVideoDownloadRunnable implements Runnable {
    final CloudVideoTask task;

    StartVideoDownloadRunnable(CloudVideoTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        int ret = task.video.startVideoMessageDownload(task.videoId, task.videoKey, task.saveDir, task.fileName,
                null,
                new StartOperationCallback(this),
                new DownloadProgressCallback(this),
                new FinishOperationCallback(this));

        if (ret < 0) {
            task.callback.onError(String.valueOf(ret), "ret: " + ret);
        }
    }
}
