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
     * Playback position and length, in milliseconds, of recorded or cloud audio; 0 for live audio.
     */
    public long nProgress;
    public long nDuration;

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

    public int getChannelNum() {
        return nChannelNum;
    }

    public int getSampleRate() {
        return nSampleRate;
    }

    public int getBitWidth() {
        return nBitWidth;
    }

    public long getTimeStamp() {
        return nTimeStamp;
    }

    public long getProgress() {
        return nProgress;
    }

    public long getDuration() {
        return nDuration;
    }
}
