/*
 * Frame, PCM and session-status callback contract in which both media callbacks name their source
 * by parentDevId and devId strings instead of an int, while session status keeps the int error and
 * sid form.
 */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;

import java.nio.ByteBuffer;

public interface IStationRegistorIOTCListener {

    void receiveFrameYUVData(String parentDevId, String devId, ByteBuffer yBuffer, ByteBuffer uBuffer,
                             ByteBuffer vBuffer, TuyaVideoFrameInfo tuyaVideoFrameInfo, Object obj);

    void receivePCMData(String parentDevId, String devId, ByteBuffer pcm, TuyaAudioFrameInfo tuyaVideoFrameInfo, Object obj);

    void onSessionStatusChanged(Object obj, int error, int sid);

}
