/*
 * Samples the microphone as 8 kHz mono 16-bit PCM on a background thread and turns each read into
 * a 0-100 loudness value sent to the page. startListening opens the recorder and starts the
 * thread; stopListening clears the flag the loop checks, and the thread itself stops and releases
 * the recorder after its current read returns.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager.utils;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;

/**
 * Listens to the microphone for music panels: the loudness (0-100) of each slice of sound goes to
 * the page as "audioVolume" events until stopped.
 */
public class Recorder {
    private static final int RATE = 8000;
    /**
     * Written by the caller's thread and read by the worker loop, hence volatile; it also makes a
     * second startListening a no-op while one runs.
     */
    private volatile boolean mListening;
    private Thread mThread;

    @SuppressLint("MissingPermission")
    public void startListening(final ReactContext context) {
        if (mListening) {
            return;
        }
        final int size = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 1024));
        mListening = true;
        record.startRecording();
        mThread = new Thread(() -> {
            // Half the byte size, since each 16-bit sample fills two bytes: 1024 bytes give 512
            // shorts.
            short[] buffer = new short[Math.max(size, 1024) / 2];
            while (mListening && !Thread.currentThread().isInterrupted()) {
                int n = record.read(buffer, 0, buffer.length);
                if (n > 0) {
                    long sum = 0;
                    for (int i = 0; i < n; i++) {
                        sum += (long) buffer[i] * buffer[i];
                    }
                    double rms = Math.sqrt(sum / (double) n);
                    WritableMap map = Arguments.createMap();
                    // RMS as a percent of full scale: an RMS of 3276.7 gives 10, and a run of
                    // -32768 samples gives just over 100, which min caps at 100.
                    map.putInt("volume", (int) Math.min(100, rms * 100 / Short.MAX_VALUE));
                    TYRCTCommonUtil.sendEvent(context, "audioVolume", map);
                }
            }
            record.stop();
            record.release();
        }, "panel-recorder");
        mThread.start();
    }

    public void stopListening() {
        mListening = false;
        if (mThread != null) {
            mThread.interrupt();
        }
        mThread = null;
    }
}
