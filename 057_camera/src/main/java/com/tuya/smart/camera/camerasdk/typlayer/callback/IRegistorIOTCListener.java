/*
 * Callback contract for three kinds of event: frames split into y, u and v ByteBuffers, PCM audio
 * tagged with a channelId, and session status changes carrying an error code and a sid, with media
 * callbacks also passing an opaque Object.
 */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;

import java.nio.ByteBuffer;

public interface IRegistorIOTCListener {

    void receiveFrameYUVData(int i, ByteBuffer yBuffer, ByteBuffer uBuffer,
                             ByteBuffer vBuffer, TuyaVideoFrameInfo tuyaVideoFrameInfo, Object obj);

    void receivePCMData(int channelId, ByteBuffer pcm, TuyaAudioFrameInfo tuyaVideoFrameInfo, Object obj);

    void onSessionStatusChanged(Object obj, int error, int sid);

}
