/*
 * Callback contract for a session: video arrives as separate Y, U and V planes, audio as PCM, plus
 * status changes and outgoing text messages with a task id.
 */
package com.tuya.smart.camera.camerasdk.typlayer.monitor;

import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;

import java.nio.ByteBuffer;

public interface IRegistorIOTCListener {
    void receiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, TuyaVideoFrameInfo frameInfo, Object camera);

    void receivePCMData(int sessionId, ByteBuffer pcm, TuyaAudioFrameInfo frameInfo, Object camera);

    void onSessionStatusChanged(Object camera, int sessionId, int status);

    void sendMessageThroughMqtt(String taskId,String msg);
}
