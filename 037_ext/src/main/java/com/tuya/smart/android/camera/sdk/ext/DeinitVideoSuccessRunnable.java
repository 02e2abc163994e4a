/*
 * Runs on the handler's thread after a successful video download, logging the current thread name
 * and calling deinitCloudVideo on the player held by the VideoDownloadCallback.
 */
package com.tuya.smart.android.camera.sdk.ext;

import android.util.Log;

class DeinitVideoSuccessRunnable implements Runnable {
    final VideoDownloadCallback videoCallback;

    DeinitVideoSuccessRunnable(VideoDownloadCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    @Override
    public void run() {
        Log.e("IPCExt", "deinitCloudVideo " + Thread.currentThread().getName());
        videoCallback.video.deinitCloudVideo();
    }
}
