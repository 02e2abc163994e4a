/*
 * Describes one video frame: the constructor sets its size, frame rate, key-frame flag and
 * timestamp. Playback progress and duration are not constructor arguments; they start at 0 and are
 * written straight to their public fields. Because every field is public and mutable, the getters
 * only mirror the fields.
 */
package com.tuya.smart.camera.camerasdk.bean;

/**
 * Attention! Only for internal use
 */
public class TuyaVideoFrameInfo {
    public int nWidth;
    public int nHeight;
    public int nFrameRate;
    /**
     * An int rather than a boolean; the constructor stores whatever value it is given.
     */
    public int nIsKeyFrame;
    public long nTimeStamp;
    /**
     * Playback position and length, in milliseconds, of recorded or cloud video; 0 for live video.
     */
    public long nProgress;
    public long nDuration;

    /**
     * nProgress and nDuration are not parameters, so they stay 0 unless assigned afterwards, which
     * is the live-video value.
     */
    public TuyaVideoFrameInfo(int width, int height, int frameRate, int isKeyFrame, long timeStamp) {
        nWidth = width;
        nHeight = height;
        nFrameRate = frameRate;
        nIsKeyFrame = isKeyFrame;
        nTimeStamp = timeStamp;
    }

    public int getWidth() {
        return nWidth;
    }

    public int getHeight() {
        return nHeight;
    }

    public int getFrameRate() {
        return nFrameRate;
    }

    public int getIsKeyFrame() {
        return nIsKeyFrame;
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

    /**
     * Leaves out nProgress and nDuration, so logged output shows only the constructor values.
     */
    @Override
    public String toString() {
        return "TuyaVideoFrameInfo{" +
                "nWidth=" + nWidth +
                ", nHeight=" + nHeight +
                ", nFrameRate=" + nFrameRate +
                ", nIsKeyFrame=" + nIsKeyFrame +
                ", nTimeStamp=" + nTimeStamp +
                '}';
    }
}
