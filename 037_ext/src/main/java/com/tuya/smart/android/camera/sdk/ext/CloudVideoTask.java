/*
 * Receives the result of creating a cloud camera device. On success it hands the video download to
 * the handler's thread by posting a StartVideoDownloadRunnable, and its fields carry every value
 * that runnable and its callbacks read.
 */
package com.tuya.smart.android.camera.sdk.ext;

import android.os.Handler;

import com.tuya.smart.android.camera.sdk.api.ProgressCallback;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.msgvideo.ITYCloudVideo;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

class CloudVideoTask implements OperationDelegateCallBack {
    final Handler handler;
    final ITYCloudVideo video;
    final String videoId;
    final String videoKey;
    final String saveDir;
    final String fileName;
    final ProgressCallback progressCallback;
    final ITuyaResultCallback callback;

    CloudVideoTask(MessageAttachmentDownloader downloader, Handler handler, ITYCloudVideo videoDownloader, String videoUrl, String videoId, String saveDir, String fileName, ITuyaResultCallback callback, ProgressCallback pCallback) {
        this.handler = handler;
        this.video = videoDownloader;
        // videoId holds the part of the attachment before the last '@' and videoKey the part after
        // it, in the order the caller passes them.
        this.videoId = videoUrl;
        this.videoKey = videoId;
        this.saveDir = saveDir;
        this.fileName = fileName;
        this.callback = callback;
        this.progressCallback = pCallback;
    }

    public void onSuccess(int sessionId, int requestId, String data) {
        handler.post(new StartVideoDownloadRunnable(this));
    }

    public void onFailure(int sessionId, int requestId, int errCode) {
        // No download is started. In the shown call path, callback is a VideoDownloadCallback,
        // which also posts the player's deinit.
        callback.onError("-1", "create cloud camera err: " + errCode);
    }
}
