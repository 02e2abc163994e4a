/*
 * Plays raw PCM through an Android AudioTrack on the voice-call stream. init builds and starts a
 * streaming track at 8 kHz, mono, 16-bit; doAudioTrack writes chunks to it; release stops and
 * frees it. init must run before writes, and again after release.
 */
package com.tuya.smart.camera.camerasdk.typlayer.monitor;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public class TuyaAudioTrack {
    private static final String TAG = "TuyaAudioTrack";
    AudioTrack mAudioTrack;
    int mSampleRateInHz = 8000;
    int mChannel = AudioFormat.CHANNEL_OUT_MONO;
    int mAudioFormat = AudioFormat.ENCODING_PCM_16BIT;
    int mMinBufferSize;

    public AudioTrack getmAudioTrack() {
        return mAudioTrack;
    }

    public void init() {
        if (mAudioTrack != null)
            release();

        // Device-specific; also the basis of getPrimePlaySize. If the constructor rejects the
        // arguments, the catch leaves mAudioTrack null.
        mMinBufferSize = AudioTrack.getMinBufferSize(mSampleRateInHz, mChannel, AudioFormat.ENCODING_PCM_16BIT);
        try {
            mAudioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, mSampleRateInHz, mChannel, mAudioFormat, mMinBufferSize, AudioTrack.MODE_STREAM);
            // Started at once so that streamed writes play as they arrive.
            mAudioTrack.play();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public void doAudioTrack(byte[] src, int length) {
        // Null or empty arrays are ignored; length is passed unchecked, and any write failure,
        // including having no track, is only logged.
        if (src == null || src.length == 0)
            return;

        try {
            mAudioTrack.write(src, 0, length);
        } catch (Exception e) {
            Log.e(TAG, "do Audio Track exception " + e.getMessage());
        }
    }

    public void release() {
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    public int getPrimePlaySize() {
        // Twice the minimum buffer from the last init, or 0 if init never ran.
        return mMinBufferSize * 2;
    }
}
