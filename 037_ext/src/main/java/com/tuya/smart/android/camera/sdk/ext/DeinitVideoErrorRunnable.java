/*
 * Runs on the handler's thread after a failed video download, logging the current thread name and
 * calling deinitCloudVideo on the player held by the VideoDownloadCallback.
 */
package com.tuya.smart.android.camera.sdk.ext;

import android.util.Log;

class DeinitVideoErrorRunnable implements Runnable {
    final VideoDownloadCallback videoCallback;

    DeinitVideoErrorRunnable(VideoDownloadCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    @Override
    public void run() {
        Log.e("IPCExt", "deinitCloudVideo " + Thread.currentThread().getName());
        videoCallback.video.deinitCloudVideo();
    }
}
