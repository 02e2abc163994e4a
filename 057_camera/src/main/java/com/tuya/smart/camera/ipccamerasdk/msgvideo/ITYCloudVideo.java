/*
 * Defines the operations for playing cloud-stored message video and audio. They cover registering
 * frame listeners, creating the cloud device, controlling video and audio playback, mute,
 * downloading a message to a file and teardown. In the shown implementation, createCloudDevice
 * sets up the native device that the playback, mute and download calls then address, and
 * deinitCloudVideo tears it down.
 */
package com.tuya.smart.camera.ipccamerasdk.msgvideo;

import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;

public interface ITYCloudVideo {

    public void registorOnP2PCameraListener(OnP2PCameraListener mOnP2PCameraListener);

    public void registerP2PCameraListener(AbsP2pCameraListener iRegistorIOTCListener);

    public void removeOnDelegateP2PCameraListener();

    public void generateCloudCameraView(IRegistorIOTCListener registorIOTCListener);

    /**
     * The callback receives onSuccess or onFailure once device creation finishes.
     */
    public void createCloudDevice(String path, String devId, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * The implementation passes the first string on as the message id, and both callbacks go to
     * the native player unchanged.
     */
    public void playVideo(String currentMd5, int needCache, String playBackquality, OperationCallBack operationDelegateCallBack, OperationCallBack operationCallBack);

    public void pauseVideo(OperationCallBack operationCallBack);

    public void resumeVideo(OperationCallBack operationCallBack);

    public void stopVideo(OperationCallBack operationCallBack);

    public void pauseAudio(OperationCallBack operationCallBack);

    public void resumeAudio(OperationCallBack operationCallBack);

    public void stopAudio(OperationCallBack operationCallBack);

    public void playAudio(String currentMd5, int needCache, String playBackQuality, OperationCallBack operationCallBack, OperationCallBack callBack);

    public void deinitCloudVideo();

    /**
     * Returns the mute value read from the native layer for this instance.
     */
    public int getCloudVideoMute();

    public void audioClose();

    public void setCloudVideoMute(int isClose, OperationDelegateCallBack operationDelegateCallBack);

    /**
     * Returns the native start code directly rather than through a callback.
     */
    public int startVideoMessageDownload(String messageId, String startStamp, String folderPath, String fileType, String path, OperationCallBack operationCallBack, ProgressCallBack progressCallBack, OperationCallBack callBack);

    public int cancelCloudDataDownload(OperationCallBack operationCallBack);

}
