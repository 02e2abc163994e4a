package com.tuya.smart.camera.ipccamerasdk.bean;

/**
 * The device's talk audio parameters, parsed from the reply to getAudioTalkParams.
 */
public class AudioParams {
    public int samplerate;
    public int channels;
    public int bitwidth;

    public int getSamplerate() {
        return samplerate;
    }
}
