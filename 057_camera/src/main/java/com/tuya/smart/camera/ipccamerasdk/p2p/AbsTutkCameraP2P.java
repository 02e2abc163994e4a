/*
 * Supplies do-nothing defaults for the optional parts of the ICameraP2P contract. A concrete
 * camera class extending it only has to implement connection, preview, snapshot, recording, talk,
 * clarity, mute and playback-control methods itself. Every body here is empty except
 * getVideoBitRateKbps, which returns 0.0, and none of the callbacks passed in is ever invoked.
 */
package com.tuya.smart.camera.ipccamerasdk.p2p;

import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ISpeakerEchoProcessor;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;

/**
 * Implements the interface without a type argument, so the inherited generateCameraView(T) is seen
 * here as taking Object. The class stays abstract because the remaining interface methods are left
 * to subclasses.
 */
public abstract class AbsTutkCameraP2P implements ICameraP2P {
    @Override
    public void registorOnP2PCameraListener(OnP2PCameraListener onP2PCameraListener) {

    }

    @Override
    public void registerP2PCameraListener(AbsP2pCameraListener p2PCameraListener) {
    }

    @Override
    public void removeOnP2PCameraListener() {

    }

    @Override
    public void isEchoData(boolean isOpen) {

    }

    @Override
    public void setEchoData(boolean isOpen) {

    }

    @Override
    public void sendAudioTalkData(byte[] byPCMBuff, int size) {

    }

    @Override
    public void destroyCameraView() {

    }

    @Override
    public void deAllModules() {
    }

    @Override
    public double getVideoBitRateKbps() {
        // A fixed zero, so a bitrate display fed by a class that does not override this always
        // shows 0.
        return 0.0;
    }

    @Override
    public void setEnableIVA(boolean enable) {

    }

    @Override
    public void registerSpeakerEchoProcessor(ISpeakerEchoProcessor callback) {

    }

    @Override
    public void unregisterSpeakerEchoProcessor() {

    }

    @Override
    public void setPlayBackSpeed(int playSpeed, OperationDelegateCallBack operationDelegateCallBack) {

    }

    @Override
    public void startPlayBackDownload(int time1, int time2, String localPath, String filePath,
                                      OperationDelegateCallBack operationCallBack, ProgressCallBack progressCallBack,
                                      OperationDelegateCallBack finishCall) {

    }

    @Override
    public void pausePlayBackDownload(OperationDelegateCallBack operationDelegateCallBack) {

    }

    @Override
    public void resumePlayBackDownload(OperationDelegateCallBack operationDelegateCallBack) {

    }

    @Override
    public void stopPlayBackDownload(OperationDelegateCallBack operationDelegateCallBack) {

    }

    @Override
    public void deletePlaybackDataByDay(String month, OperationDelegateCallBack operationDelegateCallBack, OperationDelegateCallBack operationDelegateCallBack1) {

    }

    @Override
    public void downloadPlaybackEventImage(int startTime, int endTime, String localPath, String filePath, OperationDelegateCallBack callBack) {

    }

    @Override
    public void setLoudSpeakerStatus(boolean enable) {

    }

}
