/*
 * Single-method contract receiving a speaker echo PCM buffer together with its size.
 */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

import java.nio.ByteBuffer;

public interface ISpeakerEchoProcessor {
    void receiveSpeakerEchoData(ByteBuffer pPcmData, int nPcmSize);
}
