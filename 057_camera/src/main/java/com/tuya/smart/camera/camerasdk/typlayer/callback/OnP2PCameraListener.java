/*
 * Listener contract for a P2P camera with five notifications: frames split into y, u and v buffers
 * with width, height, length and several timestamps; audio buffer state; frame byte arrays for
 * MediaCodec with frame type, info bytes and key-frame flag; speaker echo PCM; and session status
 * changes.
 */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

import java.nio.ByteBuffer;

public interface OnP2PCameraListener {
    void onReceiveFrameYUVData(int i, ByteBuffer yBuffer, ByteBuffer uBuffer,
                               ByteBuffer vBuffer, int width, int height,
                               int nLen, int nTimestamp, long timestamp,
                               long VideoTZMS, long nDevTimeMS, Object obj);

    /**
     * Carries no sample data, only sid, channel, an open flag, the sample rate and two timestamps.
     */
    void onReceiveAudioBufferData(int sid, int ch, int open, long samplerate,
                                  long timestamp, long timestampMS);

    void receiveFrameDataForMediaCodec(int i, byte[] buffer, int length, int frameType, byte[] info,
                                       boolean isKeyFrame, int hasParam);

    void onReceiveSpeakerEchoData(ByteBuffer pPcmData, int nPcmSize);

    void onSessionStatusChanged(Object obj, int error, int sid);

}
