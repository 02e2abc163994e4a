/*
 * Wraps a native WebRTC noise suppressor from the WebRtcNS library. Create must run before run: it
 * builds the native instance, sets its sample rate and an aggressive level, and derives the frame
 * size that run passes with each buffer. release frees the instance.
 */
package com.tutk.webrtc;

public class NoiseSuppressor {

    public static final int SAMPLE_RATE_8K = 8000;

    public static final int SAMPLE_RATE_16K = 16000;

    public static final int SAMPLE_RATE_32K = 32000;

    public static final int NS_LEAVL_MILD = 0;

    public static final int NS_LEAVL_MEDUIM = 1;

    public static final int NS_LEAVL_AGGRESSIVE = 2;

    private long nativeHandle;

    private int frameSize;

    private boolean initialized = false;

    public boolean isInit() {
        return initialized;
    }

    static {
        // A load failure is swallowed here, so it only surfaces when a native method is first
        // called.
        try {
            System.loadLibrary("WebRtcNS");
        } catch (UnsatisfiedLinkError e) {

        }
    }

    private native long nativeCreate();

    private native int nativeInit(long nativeHandle, int sampleRate);

    private native int nativeSetNsLeavl(long nativeHandle, int level);

    private native boolean nativeDo(long nativeHandle, byte[] buffer,
            int size, int frameSize);

    private native void nativeRelease(long nativeHandle);

    public NoiseSuppressor() {
        initialized = false;
    }

    public boolean Create(int sampleRate) {
        nativeHandle = nativeCreate();
        // Any native step returning -1 makes Create return false, with initialized still false.
        if (nativeHandle == -1) {
            return false;
        }

        if (nativeInit(nativeHandle, sampleRate) == -1) {
            return false;
        }

        if (nativeSetNsLeavl(nativeHandle, NS_LEAVL_AGGRESSIVE) == -1) {
            return false;
        }
        // 160 per 8 kHz step, capped at 320: 8000 gives 160, 16000 gives 320, and 32000 gives 640,
        // which is cut to 320.
        frameSize = (sampleRate / SAMPLE_RATE_8K) * 160;
        if (frameSize > 320) {
            frameSize = 320;
        }
        initialized = true;
        return true;
    }

    public boolean run(byte[] buffer) {
        return nativeDo(nativeHandle, buffer, buffer.length, frameSize);
    }

    public void release() {
        nativeRelease(nativeHandle);
        initialized = false;
    }
}
