package com.tuya.smart.camera.camerasdk.bean;

/**
 * Attention! Only for internal use
 */
public class TuyaAudioFrameInfo {
    public int nChannelNum;
    public int nSampleRate;
    public int nBitWidth;
    public long nTimeStamp;

    /**
     * Arguments come in the order sampleRate, channelNum, which differs from the field declaration
     * order.
     */
    public TuyaAudioFrameInfo(int sampleRate, int channelNum, int bitWidth, long timeStamp) {
        nChannelNum = channelNum;
        nBitWidth = bitWidth;
        nSampleRate = sampleRate;
        nTimeStamp = timeStamp;
    }

}
