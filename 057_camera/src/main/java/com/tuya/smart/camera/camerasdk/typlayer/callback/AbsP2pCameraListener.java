/*
 * Gives every OnP2PCameraListener callback an empty body, so a subclass overrides only the events
 * it handles and the others are dropped.
 */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

import java.nio.ByteBuffer;

/**
 * An OnP2PCameraListener that ignores every event; callers override the ones they need.
 */
public abstract class AbsP2pCameraListener implements OnP2PCameraListener {

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height,
                                      int nFrameRate, int nIsKeyFrame, long timestamp, long nProgress, long nDuration,
                                      Object camera) {
    }

    @Override
    public void onReceiveAudioBufferData(int nSampleRate, int nChannelNum, int nBitWidth, long nTimeStamp,
                                         long progress, long duration) {
    }

    /**
     * Encoded frames meant for MediaCodec are discarded unless a subclass overrides this.
     */
    @Override
    public void receiveFrameDataForMediaCodec(int i, byte[] buffer, int length, int frameType, byte[] info,
                                              boolean isKeyFrame, int hasParam) {
    }

    @Override
    public void onReceiveSpeakerEchoData(ByteBuffer pPcmData, int nPcmSize) {
    }

    /**
     * A subclass that tracks connection state must override this, or status changes go unnoticed.
     */
    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
    }
}
