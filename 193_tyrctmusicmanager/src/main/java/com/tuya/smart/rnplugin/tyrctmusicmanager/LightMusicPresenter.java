/*
 * Connects a bound music playback service and a microphone recorder to an IMusicRgbListener that
 * receives light colours. getMusicList binds the service on first use; when binding completes, the
 * connection handler stores the service, attaches the play and FFT listeners, reads the song list
 * and emits on the PublishSubject, which hands the list to the pending callback. Each FFT frame
 * from the service becomes a brightness and colour, throttled by a Gap whose interval setThreshold
 * scales. Playback calls report "service is null" until the service is connected, and onDestroy
 * unbinds, stops playback and releases the recorder.
 */
package com.tuya.smart.rnplugin.tyrctmusicmanager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import androidx.annotation.Keep;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.syteno.stencil.component.media.MusicPlayService;
import com.syteno.stencil.component.media.bean.Song;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LightMusicPresenter extends BasePresenter {

    public static final String TAG = "LightMusicPresenter";

    private Context mContext;
    private MusicPlayService mMusicService;
    private PlayConnection conn;
    /**
     * Replaced by each getMusicList call, so only the most recent callback is fed when the song
     * list becomes available.
     */
    private PublishSubject subject;
    private LightRecorder mRecorder;
    private IMusicRgbListener iMusicRgbListener;
    /**
     * Set from bindService's result; it blocks a second bind while the first is pending and gates
     * unbindService in onDestroy.
     */
    private boolean isBound = false;
    private List<Song> musicDatas;
    private double mThreshold;
    /**
     * Throttle interval in milliseconds at threshold 1.0; setThreshold scales it linearly.
     */
    private static long MAX_GAP_TIM = 600;
    /**
     * Starts at 150 ms, which differs from the 0.5 × 600 = 300 ms that setThreshold(0.5) would
     * give.
     */
    private Gap gapController;

    public LightMusicPresenter(Context context, IMusicRgbListener iMusicRgbListener) {
        this.mContext = context;
        this.iMusicRgbListener = iMusicRgbListener;
        mThreshold = 0.5;
        gapController = new Gap(150);
    }

    /**
     * 获取当前歌单
     *
     * @param successCallback
     */
    public void getMusicList(final Callback successCallback) {
        subject = PublishSubject.create();
        subject.subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer o) {
                // Each Song becomes a MusicBean carrying only name and author, and the list goes
                // under the key "data".
                Map<String, Object> dataMap = new HashMap<>();

                List<MusicBean> dataList = new ArrayList<>();
                for (Song song : musicDatas) {
                    MusicBean bean = new MusicBean();
                    bean.setName(song.getMusicName());
                    bean.setAuthor(song.getArtist());
                    dataList.add(bean);
                }
                dataMap.put("data", dataList);
                successCallback.invoke(parseToWritableMap(dataMap));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        // Without a service the list arrives later, after binding; otherwise it is read now and
        // emitted synchronously on the calling thread.
        if (mMusicService == null) {
            connectService();
        } else {
            musicDatas = mMusicService.getMusicData();
            if (subject != null) {
                subject.onNext(1);
            }
        }
    }


    protected WritableMap parseToWritableMap(Object object) {
        return TYRCTCommonUtil.parseToWritableMap(object);
    }

    protected Object toResult(String resultSuccess) {
        return TYRCTCommonUtil.toResult(resultSuccess);
    }

    protected Object toErrorResult(String msg) {
        return TYRCTCommonUtil.toErrorResult(msg);
    }

    /**
     * 音乐选择，播放
     *
     * @param index
     * @param successCallback
     * @param errorCallback
     */
    public void selectMusic(int index, Callback successCallback, Callback errorCallback) {
        L.d(TAG, "Music  select " + index + "  " + (musicDatas == null ? 0 : musicDatas.size()));
        // The index is 1-based: with 5 songs, 1 to 5 are accepted and passed to the service as 0
        // to 4, while 0, negatives, 6, or any call before the list is loaded fail.
        if (musicDatas == null || index <= 0 || index > musicDatas.size()) {
            errorCallback.invoke(toErrorResult("index is not exit"));
            return;
        }
        if (mMusicService != null) {
            mMusicService.selectMusic(index - 1);
            successCallback.invoke(toResult("TY_SUCCESS"));
        } else {
            errorCallback.invoke(toErrorResult("service is null"));
        }
    }

    /**
     * 音乐恢复播放
     *
     * @param successCallback
     * @param errorCallback
     */
    public void resumeMusic(Callback successCallback, Callback errorCallback) {
        L.d(TAG, "Music  resume");
        if (mMusicService != null) {
            mMusicService.start();
            successCallback.invoke(toResult("TY_SUCCESS"));
        } else {
            errorCallback.invoke(toErrorResult("service is null"));
        }
    }

    /**
     * 音乐暂停
     *
     * @param successCallback
     * @param errorCallback
     */
    public void pause(Callback successCallback, Callback errorCallback) {
        L.d(TAG, "Music  pause");
        if (mMusicService != null) {
            mMusicService.pause();
            successCallback.invoke(toResult("TY_SUCCESS"));
        } else {
            errorCallback.invoke(toErrorResult("service is null"));
        }
    }

    /**
     * 音乐关闭，服务停止
     *
     * @param successCallback
     * @param errorCallback
     */
    public void stopMusic(Callback successCallback, Callback errorCallback) {
        L.d(TAG, "stopMusic ");
        // The microphone is paused first with no callback, so only the playback result is
        // reported.
        stopVoice(null);
        if (mMusicService != null) {
            mMusicService.stop();
            successCallback.invoke(toResult("TY_SUCCESS"));
        } else {
            errorCallback.invoke(toErrorResult("service is null"));
        }
    }

    /**
     * 启动麦克风，获取麦克风数据
     *
     * @param successCallback
     */
    public void startVoice(Callback successCallback) {
        L.d(TAG, "startVoice ");
        // The recorder is created once and reused; later calls only resume it.
        if (mRecorder == null) {
            mRecorder = new LightRecorder();
            mRecorder.setRgbChangeListener(iMusicRgbListener);
        }
        // Success is reported before capture resumes; a failure to start recording is only logged
        // inside resume, so the callback cannot reflect it.
        successCallback.invoke(toResult("TY_SUCCESS"));
        mRecorder.resume();

    }

    /**
     * 麦克风暂停
     *
     * @param successCallback 为空时，无用回调
     */
    public void stopVoice(Callback successCallback) {
        L.d(TAG, "stopVoice ");
        // When the recorder was never created, nothing happens and the callback is not invoked.
        if (mRecorder != null) {
            mRecorder.pause();
            if (successCallback != null) {
                successCallback.invoke(toResult("TY_SUCCESS"));
            }
        }
    }

    /**
     * 播放音乐，服务连接
     */
    private void connectService() {

        // Both checks matter: mMusicService stays null until the connection arrives, so isBound is
        // what stops a repeat bind in the meantime.
        if (mMusicService == null && !isBound) {
            Intent intent = new Intent(mContext, MusicPlayService.class);
            conn = new PlayConnection();
            // BIND_AUTO_CREATE creates the service if it is not running; connection results arrive
            // later through PlayConnection.
            isBound = mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        }
    }

    @Keep
    class MusicBean {
        String name;
        String author;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }
    }


    /**
     * Android delivers these callbacks on the main thread once bindService has succeeded.
     */
    private class PlayConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mMusicService = ((MusicPlayService.PlayBinder) service).getService();
            mMusicService.setMusicPlayListener(musicPlayListener);
            mMusicService.setMusicFFTListener(musicFFTListener);
            musicDatas = mMusicService.getMusicData();
            mMusicService.initMediaData();
            // Completes a getMusicList call made before the service was available, now that
            // musicDatas is filled.
            if (subject != null) {
                subject.onNext(1);
            }
            L.d(TAG, "onServiceConnected ");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the play listener is cleared here; the FFT listener is removed in onDestroy.
            mMusicService.setMusicPlayListener(null);
            mMusicService = null;
            L.d(TAG, "onServiceDisconnected ");
        }
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        L.e(TAG, "onDestroy " + isBound + "  " + Thread.currentThread().getName());
        // Unbinding happens first, then the service and recorder are stopped and dropped, so later
        // playback calls report "service is null" and startVoice builds a new recorder.
        synchronized (this) {
            if (conn != null && mContext != null && isBound) {
                L.e(TAG, "unbindService ");
                mContext.unbindService(conn);
                conn = null;
                isBound = false;
            }

            if (mMusicService != null) {
                mMusicService.removeMusicFFTListener();
                mMusicService.stop();
                mMusicService = null;
            }

            if (mRecorder != null) {
                mRecorder.removeRgbChangeListener();
                mRecorder.release();
                mRecorder = null;
            }


        }
    }

    /**
     * The incoming brightness argument is ignored and replaced by a value computed from the FFT
     * bytes, capped at 100; a colour is built for each frame but sent only when gapController
     * allows.
     */
    private MusicPlayService.IMusicFFTListener musicFFTListener = new MusicPlayService.IMusicFFTListener() {
        @Override
        public void onFFTDataRefresh(byte[] fft, int brightness) {
            brightness = MusicUtils.parseMusicData(fft);
            if (brightness > 100) {
                brightness = 100;
            }

            // A result of -1 skips the frame; this check runs after the cap, which leaves -1
            // unchanged.
            if (brightness == -1) {
                return;
            }

            int[] color = MusicUtils.getColorRandom(brightness);
            if (gapController.isPassNext()) {
                if (iMusicRgbListener != null) {
                    iMusicRgbListener.onMusicRgbChange(color[0], color[1], color[2], color[3], color[4], brightness);
                }
            }
        }
    };

    public double getThreshold() {
        return mThreshold;
    }

    /**
     * The interval is threshold × 600 ms, truncated: 0.25 gives 150 ms and 1.0 gives 600 ms.
     * Nothing clamps it, so 2.0 gives 1200 ms and a negative threshold lets every frame pass.
     */
    public void setThreshold(double mThreshold) {
        this.mThreshold = mThreshold;
        gapController.setTime((long) (mThreshold * MAX_GAP_TIM));
    }

    /**
     * Playback events are received but not acted on.
     */
    private MusicPlayService.IMusicPlayListener musicPlayListener = new MusicPlayService.IMusicPlayListener() {

        @Override
        public void MusicStart() {

        }

        @Override
        public void MusicStoped() {

        }

        @Override
        public void MusicPlaying(int current, int total) {

        }

        @Override
        public void MusicPaused() {

        }

        @Override
        public void MusicResumed() {

        }

        @Override
        public void MusicChange(int index, int total) {

        }
    };
}
