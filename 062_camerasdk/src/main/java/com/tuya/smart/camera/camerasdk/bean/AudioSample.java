/*
 * Names integer codes 0 to 8 for audio sample rates, one per rate, rising from 8K up to 48K.
 */
package com.tuya.smart.camera.camerasdk.bean;

public class AudioSample {
    public static int AUDIO_SAMPLE_8K = 0;
    public static int AUDIO_SAMPLE_11K = 1;
    public static int AUDIO_SAMPLE_12K = 2;
    public static int AUDIO_SAMPLE_16K = 3;
    public static int AUDIO_SAMPLE_22K = 4;
    public static int AUDIO_SAMPLE_24K = 5;
    public static int AUDIO_SAMPLE_32K = 6;
    public static int AUDIO_SAMPLE_44K = 7;
    public static int AUDIO_SAMPLE_48K = 8;
}
