/*
 * Wraps the caller's result callback for a video download, so that whichever way the download
 * ends, deinitCloudVideo is posted to the handler's thread for the player; the caller's callback
 * may be null.
 */
package com.tuya.smart.android.camera.sdk.ext;

import android.os.Handler;

import com.tuya.smart.camera.ipccamerasdk.msgvideo.ITYCloudVideo;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

class VideoDownloadCallback implements ITuyaResultCallback<String> {
    final Handler handler;
    final ITYCloudVideo video;
    final ITuyaResultCallback callback;

    VideoDownloadCallback(MessageAttachmentDownloader downloader, Handler handler, ITYCloudVideo videoDownloader, ITuyaResultCallback callback) {
        this.handler = handler;
        this.video = videoDownloader;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        // The deinit is queued rather than run here, so it happens on the handler's looper after
        // this method returns.
        handler.post(new DeinitVideoSuccessRunnable(this));
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        handler.post(new DeinitVideoErrorRunnable(this));
        if (callback != null) {
            callback.onError(errorCode, errorMessage);
        }
    }
}
