/*
 * Captures 8 kHz mono 16-bit microphone audio and turns it into light colours. resume starts
 * recording plus an RxJava timer that ticks every 120 ms and is observed on a single
 * "recorderThread" executor. On each tick that its Gap lets through, a block of samples is read
 * and the largest power-of-two prefix is run through an in-place radix-2 FFT. The spectrum is then
 * reduced to a brightness and colour for the listener. pause disposes the timer and stops
 * recording; release pauses, frees the AudioRecord and shuts the executor down.
 */
package com.tuya.smart.rnplugin.tyrctmusicmanager;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.tuya.smart.android.common.utils.L;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class LightRecorder {
    static final int frequency = 8000;
    static final int channelConfiguration = AudioFormat.CHANNEL_IN_MONO;
    static final int audioEncodeing = AudioFormat.ENCODING_PCM_16BIT;


    public static final float pi = 3.1415927f;
    public static final String TAG = "RecorderManager";

    /**
     * True between resume and pause; each tick checks it so frames are dropped after pause, and
     * pause acts only while it is set.
     */
    private boolean reqRecord;
    private int GAP = 4;
    private int minBufferSize = AudioRecord.getMinBufferSize(frequency,
            channelConfiguration, audioEncodeing);
    private ArrayList<short[]> inBuf = new ArrayList<>();
    private ArrayList<int[]> outBuf = new ArrayList<>();
    private IMusicRgbListener rgbChangeListener;
    /**
     * Holds the size of the latest FFT and is overwritten every tick.
     */
    private int length = 256;
    private AudioRecord audioRecord;
    private Disposable disposable;
    /**
     * A single named thread runs all frame processing, so ticks never overlap.
     */
    private final ExecutorService recorderExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "recorderThread");
        }
    });
    private Scheduler observeOnSchedule = Schedulers.from(recorderExecutor);


    public LightRecorder() {
        this(AudioRecord.getMinBufferSize(frequency,
                channelConfiguration, audioEncodeing));
    }

    public LightRecorder(int bufferSize) {
        this.reqRecord = false;
        this.minBufferSize = bufferSize;
        this.minBufferSize = AudioRecord.getMinBufferSize(frequency,
                channelConfiguration, audioEncodeing);
        
        // One per 128 buffer bytes, at least 1: a 640-byte minimum buffer would give 5.
        if (this.minBufferSize > 128) {
            this.GAP = this.minBufferSize / 128;
        } else {
            this.GAP = 1;
        }

        // Created once; pause stops it and resume restarts it, so the same instance serves
        // repeated cycles until release.
        this.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency,
                channelConfiguration, audioEncodeing, this.minBufferSize);
    }

    /**
     * Transforms xin in place using the iterative radix-2 decimation-in-time method; N must be a
     * power of two of at least 2.
     */
    public void fft(Complex[] xin, int N) {
        Complex w = new Complex();
        Complex t = new Complex();

        int mi = N / 2;
        int ti = N;
        int M = 1;

        // Counts the stages M = log2(N): for N = 8, ti goes 4, 2, 1 and M ends at 3. With N = 1,
        // ti becomes 0 and the loop never ends.
        while ((ti = ti / 2) != 1) {
            M++;
        }

        int k = 0, ip = 0;
        // Bit-reversal reordering: j tracks the reversed index of i, and a pair is swapped only
        // when i <= j, so each swap happens once; for N = 8 it swaps 1↔4 and 3↔6.
        for (int i = 1, j = mi; i <= N - 2; i++) {
            if (i <= j) {
                t = xin[j];
                xin[j] = xin[i];
                xin[i] = t;
            }
            k = mi;
            while (j >= k) {
                j -= k;
                k = k / 2;
            }
            j += k;
        }
        // Stage L works on groups of LE = 2^L with twiddle angle -2πj/LE; xin[ip] is written
        // before xin[i] so that both results use the old xin[i].
        for (int L = 1; L <= M; L++) {
            int B = 1, LE = 0;
            LE = (int) Math.pow(2, L);
            B = LE / 2;
            for (int j = 0; j < B; j++) {
                float p = 2 * pi / LE;

                w.real = Math.cos(j * p);

                w.image = -1 * Math.sin(j * p);

                for (int i = j; i < N; i += LE) {
                    ip = i + B;
                    t = xin[ip];

                    t = t.cc(w);

                    xin[ip] = xin[i].cut(t);

                    xin[i] = xin[i].sum(t);

                }
            }
        }
    }

    /**
     * Returns the largest power of two not above iint: 300 gives 256 and 256 gives 256. 1 gives 1,
     * and 0 or a negative read code gives 0.
     */
    private int up2int(int iint) {
        int ret = 1;
        while (ret <= iint) {
            ret <<= 1;
        }
        return ret >> 1;
    }



    public void init() {
        synchronized (this) {
            L.i(TAG, "Start to init record!");
        }
    }

    /**
     * 麦克风暂停
     */
    public void pause() {
        synchronized (this) {
            L.i(TAG, "Start to pause record!");
            // Because of this guard, a second pause, or a pause before resume, does nothing.
            if (reqRecord) {
                reqRecord = false;
                if(disposable!=null){
                    disposable.dispose();
                }

                if (audioRecord.getRecordingState() == (AudioRecord.RECORDSTATE_RECORDING)) {
                    audioRecord.stop();
                }
            }
        }
    }

    public void release() {
        synchronized (this) {
            L.i(TAG, "Start to release record!");
            // pause takes the same monitor again; Java locks are reentrant, so this does not
            // deadlock.
            pause();
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                audioRecord.release();
            }
            recorderExecutor.shutdown();
        }
    }

    /**
     * 恢复，并开始获取麦克风数据
     */
    public void resume() {
        synchronized (this) {
            L.i(TAG, "Start to resume record!");
            try {
                // Only a stopped recorder is started, so resuming while already recording keeps
                // the current capture. An IllegalStateException, for example from an uninitialised
                // AudioRecord, is logged and the timer is still set up; its ticks then skip
                // because the recorder is not recording.
                if (audioRecord.getRecordingState() == (AudioRecord.RECORDSTATE_STOPPED)) {
                    audioRecord.startRecording();
                }
            } catch (IllegalStateException e) {
                L.i(TAG, e.getMessage());
            }
            reqRecord = true;
            // Disposing the earlier timer means repeated resume calls never leave two streams
            // running.
            if (disposable != null) {
                disposable.dispose();
            }
            //每隔120ms获取数据，然后解析
            disposable = Observable.interval(120L, TimeUnit.MILLISECONDS)
                    .observeOn(observeOnSchedule)
                    .subscribe(new Consumer<Long>() {
                        // The buffer and a default 120 ms Gap belong to this subscription; a tick
                        // handled under 120 ms after the last one that passed is skipped.
                        short[] buffer = new short[minBufferSize];
                        Gap seqCtl = new Gap();
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // 녹음 중이 아니면 건너뛴다.
                            if (!reqRecord || !seqCtl.isPassNext() || audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                                return;
                            }

                            // 데이터를 읽는다.
                            int readSize = audioRecord.read(buffer, 0, minBufferSize/8);
                            L.i(TAG,"buffer=="+buffer.length);
                            synchronized (inBuf) {
                                // inBuf ArrayList의 끝에 읽은 데이터를 추가한다.
                                inBuf.add(buffer);

                                // FFT할 수를 java에서 사용하는 byte 수에 맞게 2^n 값으로 설정
                                length = up2int(readSize);
                                // A zero or error read gives 0, and a single sample gives 1; both
                                // end the tick here, before fft, which needs at least 2 points.
                                if (length < 2) {
                                    return;
                                }
                                // 읽은 데이터를 FFT 입력산 배열을 생성
                                short[] datas = new short[length];
                                System.arraycopy(buffer, 0, datas, 0, length);

                                Complex[] x1 = new Complex[length];
                                int[] xx = new int[length];

                                for (int i = 0; i < length; i++) {
                                    Short realTmp = datas[i];
                                    x1[i] = new Complex(realTmp.doubleValue());
                                }
                                // FFT 변환을 수행한다.
                                fft(x1, length);
                                for (int i = 0; i < length; i++) {
                                    xx[i] = (int) x1[i].getIntValue();
                                }

                                //该方法可以转化成智能灯亮度数值
                                int brightness = MusicUtils.parseMusicData(xx);

                                L.e(TAG, "brightness2==" + brightness);
                                // A brightness of 0 sends no update.
                                if(brightness == 0){
                                    return;
                                }
                                int[]colors = MusicUtils.getColor(brightness);
                                if(rgbChangeListener != null){
                                    // This path always reports brightness 100, while the playback
                                    // FFT path passes its computed value.
                                    rgbChangeListener.onMusicRgbChange(colors[0],colors[1],colors[2],colors[3],colors[4],100);
                                }



                            }

                        }
                    });
        }
    }

    public void setRgbChangeListener(IMusicRgbListener rgbChangeListener) {
        this.rgbChangeListener = rgbChangeListener;
    }

    public void removeRgbChangeListener() {
        this.rgbChangeListener = null;
    }
}
