/*
 * Callback contract that hands an implementer one frame as three ByteBuffers (yBuffer, uBuffer,
 * vBuffer) plus a TuyaVideoFrameInfo and an opaque Object.
 */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;

import java.nio.ByteBuffer;

public interface IRegisterYUVListener {
    void receiveFrameYUVData(int i, ByteBuffer yBuffer, ByteBuffer uBuffer,
                             ByteBuffer vBuffer, TuyaVideoFrameInfo tuyaVideoFrameInfo, Object obj);

}
