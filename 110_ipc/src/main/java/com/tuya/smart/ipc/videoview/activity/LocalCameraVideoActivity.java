/*
 * Shows one media item full screen, either an image when the type extra is "PIC" or a streamed or
 * local video otherwise. Media controller callbacks drive pause, resume, seek and orientation
 * flips. While video plays, a one-second Timer posts messages to a Handler that refreshes the time
 * text and progress bar on the thread that built the activity. Landscape and portrait changes
 * resize the video view and switch the controller's layout. onDestroy cancels the timer and drops
 * the handler so no tick reaches a finished screen.
 */
package com.tuya.smart.ipc.videoview.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.ipc.utils.Constants;
import com.tuya.smart.camera.utils.DensityUtil;
import com.tuya.smart.video.utils.StatusBarCompat;
import com.tuya.smart.ipc.videoview.R;
import com.tuya.smart.ipc.videoview.wigdet.MGMediaController;
import com.tuya.smart.ipc.videoview.wigdet.MGVideoView;
import com.tuya.smart.utils.ViewUtils;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.Timer;
import java.util.TimerTask;

public class LocalCameraVideoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LocalCameraVideoActivity";

    /**
     * Intent extra keys read in initData: a type of "PIC" selects image mode and any other value,
     * including none, selects video; a scheme of "file" treats the URL as a local path.
     */
    public static final String MESSAGE_MEDIA_URL = "message_media_url";
    public static final String MESSAGE_MEDIA_TYPE = "message_media_type";
    public static final String MESSAGE_MEDIA_SCHEME = "message_media_scheme";

    /**
     * The value only tags timer ticks so handleMessage can recognise them.
     */
    private static final int MSG_UPDATE_PLAY_TIME = 0xb;
    /**
     * Width-to-height ratio set on the image view; for example a 1080 px wide view is about 1080 /
     * 1.77 ≈ 610 px tall.
     */
    private static final float PIC_ASPECT_RATIO = 1.77f;

    /**
     * Player height in portrait, converted to pixels in changeToProtrait.
     */
    private static final float PLAYER_HEIGHT_DIP = 200;

    private String mUriString;
    private MGVideoView mVideoView;
    private View mPlayBtnView;
    private FrameLayout mFLayout;
    private MGMediaController mgMediaController;
    private SimpleDraweeView mIvPic;
    private ImageView mBtnClose;
    private ProgressBar mProgressBarView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_local_video);
        // initView must run first because initData shows, hides and wires the views it looks up.
        initView();
        initData();
    }

    public void initSystemBarColor() {
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#1B1B1B"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing also marks the controller as paused; onResume does not restart playback, so the
        // user has to press play again.
        pausePlay();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before the handler is dropped; nulling mHandler makes a tick
        // already running skip its send.
        stopUpdateTimer();
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    protected String getPageName() {
        return TAG;
    }

    private void initView() {
        mProgressBarView = (ProgressBar) findViewById(R.id.video_progress_bar);
        mFLayout = (FrameLayout) findViewById(R.id.fl_camera_video);
        // Tapping the background frame closes the screen through onClick.
        mFLayout.setOnClickListener(this);

        mVideoView = (MGVideoView) findViewById(R.id.mg_video_view);
        mBtnClose = (ImageView) findViewById(R.id.btn_close);
        mBtnClose.setOnClickListener(this);
        mgMediaController = (MGMediaController) findViewById(R.id.mg_video_controller);
        mgMediaController.setMediaControl(mVideoPlayCallback);
        mPlayBtnView = findViewById(R.id.play_btn);
        mVideoView.setOnPreparedListener(mOnPreparedListener);
        mVideoView.addMGVideoActionListener(mVideoActionListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);

        mIvPic = (SimpleDraweeView) findViewById(R.id.iv_pic);
    }

    private void showProgressView() {
        mProgressBarView.setVisibility(View.VISIBLE);
    }

    protected boolean isDefaultScreenOrientation() {
        return false;
    }

    private void initData() {
        mUriString = getIntent().getStringExtra(MESSAGE_MEDIA_URL);
        String type = getIntent().getStringExtra(MESSAGE_MEDIA_TYPE);
        String scheme = getIntent().getStringExtra(MESSAGE_MEDIA_SCHEME);

        // Comparing from the literal side keeps a missing type extra from throwing; it simply
        // falls to video mode.
        if ("PIC".equals(type)) {
            ViewUtils.setViewGone(mVideoView);
            ViewUtils.setViewGone(mPlayBtnView);
            ViewUtils.setViewGone(mgMediaController);
            ViewUtils.setViewVisible(mIvPic);
            mPlayBtnView.setOnClickListener(null);
            mIvPic.setOnClickListener(null);

            WindowManager wm = this.getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            // A null or empty URL leaves the image view blank.
            if (!TextUtils.isEmpty(mUriString)) {
                // Building the Uri with path() keeps the whole string as the file path, whereas
                // Uri.parse would split it at a '?' or '#'.
                if ("file".equals(scheme)) {
                    Uri uri = new Uri.Builder()
                            .scheme("file")
                            .path(mUriString)
                            .build();
                    mIvPic.setAspectRatio(PIC_ASPECT_RATIO);
                    mIvPic.setImageURI(uri);
                } else {
                    mIvPic.setAspectRatio(PIC_ASPECT_RATIO);
                    mIvPic.setImageURI(Uri.parse(mUriString));
                }
            }
        } else {
            mPlayBtnView.setOnClickListener(this);
            ViewUtils.setViewVisible(mVideoView);
            ViewUtils.setViewVisible(mPlayBtnView);
            ViewUtils.setViewVisible(mgMediaController);
            ViewUtils.setViewGone(mIvPic);
            // In video mode playback starts immediately, without waiting for the play button.
            playVideo();

        }
    }

    private void pausePlay() {
        mVideoView.pause();
        // The update timer keeps running while paused, so the shown position stays current.
        mgMediaController.setPlayState(Constants.PlayState.PAUSE);

    }

    private void goOnPlay() {
        mVideoView.start();
        mgMediaController.setPlayState(Constants.PlayState.PLAY);
        resetUpdateTimer();

    }

    private void seekVideo(int progress) {
        // progress is a percentage; for example progress 25 with a duration of 80000 ms seeks to
        // 25 * 80000 / 100 = 20000 ms. Multiplying first keeps integer division from truncating to
        // 0.
        int msec = progress * mVideoView.getDuration() / 100;
        mVideoView.seekTo(msec);
        // Refreshes the time text at once instead of waiting up to a second for the next tick.
        updatePlayTime();
    }

    @Override
    public void onClick(View v) {

        // The background frame and close button finish the screen; the play button is the only
        // other view using this listener, so every other click restarts playback.
        if (R.id.fl_camera_video == v.getId() || R.id.btn_close == v.getId()) {
            finish();
        } else {
            playVideo();
        }
    }

    private void setCloseButton(boolean show) {
        // INVISIBLE keeps the button's layout space, so nothing shifts when it appears.
        mBtnClose.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private void playVideo() {
        // The spinner stays visible until the info listener set in onPrepared sees the first
        // rendered frame.
        showProgressView();
        mPlayBtnView.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);
        Uri uri = null;
        try {
            // Uri.parse throws on a null string; the catch leaves uri null so playVideo is
            // skipped.
            uri = Uri.parse(mUriString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uri != null) {
            mVideoView.playVideo(uri, 0);
        }
        mgMediaController.setPlayState(Constants.PlayState.PLAY);
        // A running timer is left alone, so repeated play clicks do not restart its schedule.
        if (null == mUpdateTimer) {
            resetUpdateTimer();
        }

    }

    private MGMediaController.IMediaControl mVideoPlayCallback = new MGMediaController.IMediaControl() {
        @Override
        public void onPlayClick() {
            if (mVideoView.isPlaying()) {
                pausePlay();
            } else {
                goOnPlay();
            }
        }

        @Override
        public void onConfigurationChanged() {
            // Flips the requested orientation: landscape becomes portrait, and any other value,
            // including unspecified, becomes landscape.
            setRequestedOrientation(
                    getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onProgressClick(Constants.ProgressState state, int progress) {
            // Only the percentage is used; the state argument is ignored.
            seekVideo(progress);
        }
    };

    private MGVideoView.MGVideoActionListener mVideoActionListener = new MGVideoView.MGVideoActionListener() {
        // Brightness and volume gestures are accepted but have no effect on this screen.
        @Override
        public void changeBrightness(float detLastX) {
        }

        @Override
        public void changeVolumn(float detLastY) {
        }
    };

    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Stopping the timer at the end keeps later ticks from overwriting what playFinish
            // shows.
            stopUpdateTimer();
            mgMediaController.playFinish(mVideoView.getDuration());
        }
    };
    /**
     * The Handler is built while the activity is constructed, so its messages run on that thread
     * and may touch views; the Timer thread only sends messages.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_PLAY_TIME) {
                updatePlayTime();
                updatePlayProgress();
            }
            // Returning false lets the Handler's own handleMessage run too; it is not overridden
            // here.
            return false;
        }
    });

    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // The info listener is attached only after preparation; it hides the spinner and shows
            // the close button once rendering starts, and returns false for every other info code.
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        mProgressBarView.setVisibility(View.GONE);
                        setCloseButton(true);
                        return true;
                    }
                    return false;
                }
            });
        }
    };

    /**
     * Null means no periodic refresh is scheduled; only resetUpdateTimer sets it and only
     * stopUpdateTimer clears it.
     */
    private Timer mUpdateTimer;

    /**
     * 更新播放的进度条和时间 1s钟更新一次；
     */
    private void resetUpdateTimer() {
        // Cancelling any earlier Timer first keeps at most one timer thread alive. The task fires
        // at once and then every 1000 ms.
        stopUpdateTimer();
        mUpdateTimer = new Timer();
        mUpdateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // After onDestroy mHandler is null and the tick is dropped.
                if (null != mHandler) {
                    mHandler.sendEmptyMessage(MSG_UPDATE_PLAY_TIME);
                }

            }
        }, 0, 1000);
    }

    private void updatePlayTime() {
        int allTime = mVideoView.getDuration();
        int playTime = mVideoView.getCurrentPosition();
        mgMediaController.setPlayProgressTxt(playTime, allTime);
    }


    private void stopUpdateTimer() {
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }
    }

    private void updatePlayProgress() {
        int allTime = mVideoView.getDuration();
        int playTime = mVideoView.getCurrentPosition();
        int loadProgress = mVideoView.getBufferPercentage();
        // Integer percentage of playback; for example 30000 ms played of 120000 ms gives 30000 *
        // 100 / 120000 = 25.
        int progress = playTime * 100 / allTime;
        mgMediaController.setProgressBar(progress, loadProgress);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen
        if (null == mVideoView) return;
        // The orientation is read from the current resources rather than from newConfig; any
        // orientation other than landscape or portrait changes nothing.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changePageToLandScape();
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            changeToProtrait();
        }
    }

    private void changePageToLandScape() {

        // Full screen hides the status bar, and the view is then sized to the whole screen in
        // pixels.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().invalidate();
        float width = DensityUtil.getWidthInPx(this);
        float height = DensityUtil.getHeightInPx(this);

        mVideoView.getLayoutParams().height = (int) height;
        mVideoView.getLayoutParams().width = (int) width;

        mgMediaController.setViewType(Constants.ViewType.LANDSCAPE);
    }

    private void changeToProtrait() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clearing the full-screen bit by masking leaves the other window flags untouched.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        float width = DensityUtil.getWidthInPx(this);
        // Portrait keeps the full screen width but a fixed 200 dip height converted to pixels.
        float height = DensityUtil.dip2px(PLAYER_HEIGHT_DIP);

        mVideoView.getLayoutParams().height = (int) height;
        mVideoView.getLayoutParams().width = (int) width;

        mgMediaController.setViewType(Constants.ViewType.PORTRAIT);
    }


}
