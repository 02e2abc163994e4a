/*
 * Gives ICameraP2P a base implementation in which every shown method, from listener registration
 * and talk audio to playback download and YUV frame handling, has an empty body and returns at
 * once. Subclasses override only what they support, and the rest silently does nothing. No state
 * is kept, so call order has no effect here.
 */
package com.tuya.smart.camera.ipccamerasdk.p2p;

import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegisterYUVListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack;

import java.nio.ByteBuffer;

/**
 * Being abstract, it must be subclassed; any interface methods not shown here are left to
 * subclasses.
 */
public abstract class TutkCameraP2P implements ICameraP2P{
    /**
     * The listener is not stored, so no events reach it unless a subclass keeps it.
     */
    @Override
    public void registorOnP2PCameraListener(OnP2PCameraListener onP2PCameraListener) {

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
    public void setPlayBackSpeed(int playSpeed, OperationDelegateCallBack operationCallBack) {

    }

    /**
     * None of the three callbacks is invoked, so a caller waiting on progress or finish hears
     * nothing back.
     */
    @Override
    public void startPlayBackDownload(int time1, int time2, String localPath, String filePath, OperationDelegateCallBack operationCallBack, ProgressCallBack progressCallBack, OperationDelegateCallBack finishCall) {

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
    public void deletePlaybackDataByDay(String month, OperationDelegateCallBack operationCallBack, OperationDelegateCallBack finishCall) {

    }

    @Override
    public void downloadPlaybackEventImage(int timeStart, int timeEnd, String localPath, String filePath, OperationDelegateCallBack callBack) {

    }

    /**
     * The listener is dropped and frames passed to handleFrameYUVData are ignored, so nothing is
     * forwarded unless a subclass overrides both.
     */
    public void setRegisterYUVListener(IRegisterYUVListener iRegisterYUVListener) {

    }

    public void handleFrameYUVData(int i, ByteBuffer byteBuffer, ByteBuffer byteBuffer1, ByteBuffer byteBuffer2, TuyaVideoFrameInfo tuyaVideoFrameInfo, Object o) {

    }
}
