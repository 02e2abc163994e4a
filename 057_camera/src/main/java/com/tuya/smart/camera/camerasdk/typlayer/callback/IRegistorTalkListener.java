/*
 * Receives speaker echo PCM buffers, either on their own or, in the V2 form, together with an
 * explicit size.
 */
package com.tuya.smart.camera.camerasdk.typlayer.callback;

import java.nio.ByteBuffer;

public interface IRegistorTalkListener {
    void receiveSpeakerEchoData(ByteBuffer pPcmData);

    void receiveSpeakerEchoDataV2(ByteBuffer pPcmData, int nPcmSize);
}
