/*
 * Drives a camera playback screen as a passive view for CameraPlaybackPanelPresenter, which is
 * built first and owns playback, recording, snapshot, download, delete and SD-card logic. User
 * input from rxOnClick, the cloud controller's child clicks and the time bar listeners is
 * forwarded to the presenter. Activity lifecycle and configuration callbacks are also passed to
 * it, and the view methods here switch the UI between loading, error, no-card and playing states.
 * Orientation is requested here and the layout is swapped in screenViewConfigurationChanged. The
 * time bar's drag listener fills the selection fields, the download button sends them to the
 * presenter, and leaving selection mode resets them to zero.
 */
package com.tuya.smart.camera.blackpanel.activity;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AnimRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.callback.RecordCallback;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.base.utils.DialogUtils;
import com.tuya.smart.camera.base.utils.StatusBarCompat;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.blackpanel.R;
import com.tuya.smart.camera.blackpanel.presenter.CameraPlaybackPanelPresenter;
import com.tuya.smart.camera.blackpanel.view.ICameraPlaybackView;
import com.tuya.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.timebarview.TimePieceBean;
import com.tuya.smart.camera.uiview.loading.LoadingImageView;
import com.tuya.smart.camera.uiview.timerrulerview.CloudTimebarView;
import com.tuya.smart.camera.uiview.timerrulerview.TuyaTimelineUnitMode;
import com.tuya.smart.camera.uiview.utils.DensityUtil;
import com.tuya.smart.camera.uiview.utils.ThemeUtils;
import com.tuya.smart.camera.uiview.view.CameraCloudVideoController;
import com.tuya.smart.camera.uiview.view.CameraCloudVideoOpera;
import com.tuya.smart.camera.uiview.view.CameraFullScreenOperateLayout;
import com.tuya.smart.camera.uiview.view.CameraFullToolBar;
import com.tuya.smart.camera.uiview.view.ChronometerLayout;
import com.tuya.smart.camera.uiview.view.CloudProgressView;
import com.tuya.smart.camera.uiview.view.DrawableTextView;
import com.tuya.smart.camera.uiview.view.FlickerImageView;
import com.tuya.smart.camera.uiview.view.MobileNetworkTipLayout;
import com.tuya.smart.camera.uiview.view.PhotoLayout;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.tuya.smart.utils.WidgetUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Implements the presenter's view contract, the debounced click callback used by every
 * RXClickUtils.clickView registration below, and the cloud controller's child click listener.
 */
public class CameraPlaybackActivity extends BaseCameraActivity implements ICameraPlaybackView, RXClickUtils.IRxCallback, CameraCloudVideoController.OnChildClickListener{
    //controller
    private TextView mTBTitleView;
    private CameraFullToolBar fullToolBar;
    private RelativeLayout cameraVideoOperaRl;
    private ImageView mIvFullScreen;
    private TuyaCameraView mVideoView;
    private LoadingImageView mLoadingImageView;
    private ChronometerLayout mTimer;
    private CameraFullScreenOperateLayout mCameraFullScreenOperateLayout;
    private ImageView mMuteView;
    private TextView mTvCameraSpeed;
    private TextView mTvCameraSpeedFullScreen;
    private ImageView mFullPlayBtn;
    private DrawableTextView mTvMonth;
    private CloudTimebarView mTimeView;
    private LinearLayout playbackNoSdcard;
    private FrameLayout mFLTimeBarView;
    private LinearLayout timelineTip;
    private FlickerImageView mIvCameraPhoto;
    private PhotoLayout mCameraPhotoLayout;
    private MobileNetworkTipLayout mobileNetworkTipLayout;
    /**
     * Portrait button row whose children are addressed by id; download and delete can be hidden
     * per device capability in initController.
     */
    private CameraCloudVideoController mCameraVideoController;
    /**
     * Panel shown only while a download range is being selected; its ll_cloud_download child
     * triggers the actual download request.
     */
    private CameraCloudVideoOpera mCameraCloudVideoOpera;
    //presenter
    private CameraPlaybackPanelPresenter mPresenter;
    /**
     * Created once on first need by showFormatSDCardDialog and reused for later calls.
     */
    private AlertDialog mDialog;
    /**
     * Shared by the snapshot progress and download progress flows; created lazily and dropped to
     * null in dismissProgress.
     */
    private CloudProgressView mProgressView;
    //timeline select
    private long mSelectStartTime;
    private long mSelectEndTime;
    /**
     * Set by playAni's listener while one of its animations runs; while true, further playAni
     * calls start nothing.
     */
    private boolean isAnimation = false;
    /**
     * Ensures the mobile data tip is shown at most once per activity instance.
     */
    private boolean isShowNetTip;
    /**
     * Read from the launching intent and handed to the presenter in initData.
     */
    private boolean destroyCamera;
    /**
     * Start time from the intent extra, 0 when absent; only forwarded to the presenter.
     */
    private int startPlaytime;
    /**
     * Flipped on every video tap, so taps alternately pass true and false to setAutoRotation,
     * starting with true.
     */
    private boolean autoRotation = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter must exist before checkCameraInit can run, and views are built only when
        // that check passes; otherwise the activity finishes with no views bound.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_playback_activity_newui_panel);
        initPresenter();
        if (mPresenter.checkCameraInit()) {
            initToolbar();
            initView();
            initData();
        } else {
            finish();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Looks up the floating window service by interface name; when a module provides it, the
        // floating preview is closed so it does not run alongside this screen.
        AbsCameraFloatWindowService service = MicroServiceManager.getInstance().findServiceByInterface(AbsCameraFloatWindowService.class.getName());
        if(service!=null)
           service.closeFloatWindow();
    }

    @Override
    public void noDeviceOnline() {
        // Shows the offline message and disables every control, as the other error states do.
        mLoadingImageView.setState(4, getString(R.string.equipment_offline));
        allControllerBtnEnableState(false);
    }

    /**
     * play controller's animation
     *
     * @param view
     * @param animationId
     * @param visibility
     */
    private void playAni(final View view, @AnimRes int animationId, final int visibility) {
        // Runs a view animation and applies the final visibility in onAnimationEnd, not up front,
        // so the view stays drawable while it animates out.
        Animation showDownAni = AnimationUtils.loadAnimation(this, animationId);
        showDownAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The time bar is kept visible in portrait whatever visibility was asked for, so a
                // hide animation that ends after rotating back to portrait cannot leave it gone.
                if (view.getId() == R.id.ctv_playback && mPresenter.isPortrait()) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(visibility);
                }
                isAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
        // Skips the call when an earlier animation has reported start but not end; the view null
        // check sits here because the listener only dereferences view once the animation actually
        // runs.
        if (!isAnimation) {
            if (view != null)
                view.startAnimation(showDownAni);
        }
    }

    @Override
    public void screenToolBarShow(boolean isShow) {
        // Slides the full-screen overlays in or out together; the full-screen speed label takes
        // part only when the presenter reports speed support, so otherwise it keeps its current
        // visibility.
        if (isShow) {
            playAni(fullToolBar, R.anim.camera_push_down_in, View.VISIBLE);
            playAni(mFullPlayBtn, R.anim.camera_push_left_in, View.VISIBLE);
            playAni(mCameraFullScreenOperateLayout, R.anim.camera_newui_push_up_in, View.VISIBLE);
            if (mPresenter.isSupportPlaySpeed())
                playAni(mTvCameraSpeedFullScreen, R.anim.camera_newui_push_up_in, View.VISIBLE);
            playAni(mTimeView, R.anim.camera_c_push_up_in, View.VISIBLE);
        } else {
            playAni(fullToolBar, R.anim.camera_push_up_out, View.GONE);
            playAni(mFullPlayBtn, R.anim.camera_push_left_out, View.GONE);
            playAni(mCameraFullScreenOperateLayout, R.anim.camera_newui_push_down_out, View.GONE);
            if (mPresenter.isSupportPlaySpeed())
                playAni(mTvCameraSpeedFullScreen, R.anim.camera_newui_push_down_out, View.GONE);
            playAni(mTimeView, R.anim.camera_push_down_out, View.GONE);
        }
    }

    /**
     * init presenter
     */
    private void initPresenter() {
        // Passes this activity both as context and as the view callback target, along with the
        // device id from the base class.
        mPresenter = new CameraPlaybackPanelPresenter(this, mDevId, this);
    }

    /**
     * init views in the activity
     */
    private void initView() {
        // Binds every view and registers its click handler; this must run before initData, which
        // writes to mTvMonth and mTimeView.
        playbackNoSdcard = (LinearLayout) findViewById(R.id.playback_no_sdcard);
        mTvMonth = (DrawableTextView) findViewById(R.id.dtv_month);
        RXClickUtils.clickView(mTvMonth, this);

        fullToolBar = (CameraFullToolBar) findViewById(R.id.camera_full_screen_too_bar);
        initCameraFulltoolBar();

        mLoadingImageView = (LoadingImageView) findViewById(R.id.camera_loading_img);
        mTimer = (ChronometerLayout) findViewById(R.id.camera_record_ly);
        mIvCameraPhoto = (FlickerImageView) findViewById(R.id.camera_iv_photo);
        mCameraPhotoLayout = (PhotoLayout) findViewById(R.id.camera_photo_layout);
        mobileNetworkTipLayout = (MobileNetworkTipLayout) findViewById(R.id.camera_network_layout);
        RXClickUtils.clickView(mCameraPhotoLayout.getPhotoBtn(), this);

        mMuteView = (ImageView) findViewById(R.id.iv_camera_mute);
        RXClickUtils.clickView(mMuteView, this);

        mTvCameraSpeed = (TextView) findViewById(R.id.tv_camera_speed);
        mTvCameraSpeed.setVisibility(mPresenter.isSupportPlaySpeed() ? View.VISIBLE : View.GONE);
        RXClickUtils.clickView(mTvCameraSpeed, this);

        mTvCameraSpeedFullScreen = (TextView) findViewById(R.id.tv_camera_speed_full_screen);
        RXClickUtils.clickView(mTvCameraSpeedFullScreen, this);

        cameraVideoOperaRl = (RelativeLayout) findViewById(R.id.camera_playback_opera_rl);
        mIvFullScreen = (ImageView) findViewById(R.id.iv_full_screen);
        RXClickUtils.clickView(mIvFullScreen, this);

        mVideoView = (TuyaCameraView) findViewById(R.id.camera_playback_video_view);
        mVideoView.setViewCallback(callback);
        // The video view needs the presenter's SDK provider; once it is created, the callback's
        // onCreated passes it back to the presenter as the monitor.
        mVideoView.createVideoView(mPresenter.getSdkProvider());

        mTimeView = (CloudTimebarView) findViewById(R.id.ctv_playback);
        // Sets the timeline unit mode and time zone from the device id, so drawn times match the
        // camera's zone and not the phone's.
        mTimeView.setUnitMode(TuyaTimelineUnitMode.Mode_600);
        mTimeView.setOnBarMoveListener(new OnBarMoveListener(this));
        mTimeView.setTimeZone(TimeZoneUtils.getTimeZone(this, mDevId));
        // Only the drag range is recorded here; the download itself is started from the opera
        // panel's button in rxOnClick.
        mTimeView.setOnSelectedTimeListener(new CloudTimebarView.OnSelectedTimeListener() {
            @Override
            public void onDragging(long selectStartTime, long selectEndTime) {
                mSelectStartTime = selectStartTime;
                mSelectEndTime = selectEndTime;
            }
        });
        mCameraVideoController = (CameraCloudVideoController) findViewById(R.id.camera_cloud_controller);
        mCameraCloudVideoOpera = (CameraCloudVideoOpera) findViewById(R.id.camera_cloud_opera);
        initController();
        timelineTip = (LinearLayout) findViewById(R.id.timeline_tip);
        // Starts the blinking hint as soon as the views exist; landscape layout hides it early.
        showTip();
        mFLTimeBarView = (FrameLayout) findViewById(R.id.fl_timebar_view);

        mCameraFullScreenOperateLayout = (CameraFullScreenOperateLayout) findViewById(R.id.camera_full_screen_ol);
        initCameraFullOperate();

        mFullPlayBtn = (ImageView) findViewById(R.id.iv_camera_full_play);
        RXClickUtils.clickView(mFullPlayBtn, this);

        // Starts in the portrait layout with all controls disabled until the presenter reports
        // that playback is showing.
        requestVideoLayout(true);
        allControllerBtnEnableState(false);
    }

    private void initData() {
        // Both extras fall back to defaults when missing: false for destroyCamera and 0 for the
        // start time.
        if (null != getIntent()) {
            destroyCamera = getIntent().getBooleanExtra("destroyCamera", false);
            startPlaytime = getIntent().getIntExtra("extra_playback_start_time", 0);
        }
        mPresenter.setDestroyCamera(destroyCamera);
        //update title text
        updateDayText(mPresenter.getCurrentPlaybackDay());
        mPresenter.setStartPlayTime(startPlaytime);
    }

    /**
     * Fades the tip from full to 0.2 alpha over 1500 ms and back; REVERSE with repeat count 4
     * gives five passes, about 7500 ms, before onAnimationEnd hides it.
     */
    private void showTip() {
        timelineTip.clearAnimation();
        timelineTip.setVisibility(View.VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.2f);
        alphaAnimation.setDuration(1500);
        // Keeps the last alpha until the end callback hides the view, so there is no jump back to
        // full opacity.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(4);
        timelineTip.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                timelineTip.setVisibility(View.GONE);
                timelineTip.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * init the opera layout
     */
    private void initController() {
        // Hides download and delete buttons the device cannot support; setChildGone is called once
        // per capability so either can be hidden alone.
        if (!mPresenter.isSupportDownload()) {
            mCameraVideoController.setChildGone(new int[]{R.id.iv_cloud_download});
        }
        if (!mPresenter.isSupportDeleteByDay()) {
            mCameraVideoController.setChildGone(new int[]{R.id.iv_cloud_delete});
        }
        mCameraVideoController.setOnChildClickListener(this);
        // Content descriptions are swapped later as play and record state changes; these are the
        // starting values.
        mCameraVideoController.getChildView(R.id.iv_cloud_play).setContentDescription("tuya_ipc_playback_play");
        mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setContentDescription("tuya_ipc_playback_snap");
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("tuya_ipc_playback_record_on");
        RXClickUtils.clickView(mCameraCloudVideoOpera.getChildView(R.id.ll_cloud_download), this);
    }

    /**
     * Sizes the video view, the snapshot overlay and the loading view to the same params so they
     * stay stacked; does nothing if any of the three is not yet bound.
     */
    private void requestVideoLayout(boolean isProtrait) {
        if (null != mVideoView && null != mIvCameraPhoto && null != mLoadingImageView) {
            if (isProtrait) {
                int screenWidth = WidgetUtils.getScreenWidth(this);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
                layoutParams.width = screenWidth;
                // Height is a 16:9 box plus 88 dp; for a 1080 px width the integer math gives
                // 1080*9 = 9720, /16 = 607 px, plus dip2px(88).
                layoutParams.height = screenWidth * 9 / 16 + DensityUtil.dip2px(88);
                layoutParams.topMargin = 0;
                mVideoView.setLayoutParams(layoutParams);
                mIvCameraPhoto.setLayoutParams(layoutParams);
                mLoadingImageView.setLayoutParams(layoutParams);
            } else {
                // In landscape all three fill the parent, and the timeline tip is hidden so it
                // does not sit over full-screen video.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.topMargin = 0;
                mVideoView.setLayoutParams(layoutParams);
                mLoadingImageView.setLayoutParams(layoutParams);
                mIvCameraPhoto.setLayoutParams(layoutParams);
                if (null != timelineTip) {
                    timelineTip.setVisibility(View.GONE);
                }
            }
            mVideoView.requestLayout();
        }
    }

    @Override
    public void dissmissPhoto() {
        mIvCameraPhoto.setVisibility(View.GONE);
    }

    @Override
    public void showPhoto(String filePath, String tipStr) {
        // Portrait shows the capture in the photo layout; landscape shows it in the flicker
        // overlay, asks the presenter to dismiss it after 3000 ms, and makes it a link to the
        // local gallery through rxOnClick.
        if (mPresenter.isPortrait()) {
            mCameraPhotoLayout.loadImage(filePath, tipStr);
        } else {
            mIvCameraPhoto.loadImage(filePath);
            mPresenter.dismissPhotoDelay(3000);
            RXClickUtils.clickView(mIvCameraPhoto, this);
        }
    }

    @Override
    public void startSnapshot() {
        if (mPresenter.isPortrait()) {
            mIvCameraPhoto.alphaAnimation();
        } else {
            // Cancels any pending dismissal from an earlier capture before the new flicker starts;
            // the x offset for a 1080 px width is 1080*0.33 - 75 = 281.4, cast to 281.
            mPresenter.dismissPhotoHandle();
            int screenWidth = WidgetUtils.getScreenWidth(this);
            mIvCameraPhoto.setFlickerAnimation((int) (screenWidth * 0.33f - 75),
                    320);
        }
    }

    @Override
    public void startVideoSnapshot() {
        // Like startSnapshot's landscape branch but with the second argument negated; in portrait
        // nothing happens here.
        if (!mPresenter.isPortrait()) {
            mPresenter.dismissPhotoHandle();
            int screenWidth = WidgetUtils.getScreenWidth(this);
            mIvCameraPhoto.setFlickerAnimation((int) (screenWidth * 0.33f - 75),
                    -320);
        }
    }

    private void initCameraFullOperate() {
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_snapshot_btn), this);
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_record_btn), this);
        // The full-screen talk button is styled with the theme's mute icon and handled as a mute
        // toggle in rxOnClick.
        ImageView mImageView = (ImageView) mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_talk_btn);
        mImageView.setBackgroundResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_operate_bg).resourceId);
        mImageView.setImageResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_mute).resourceId);
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_talk_btn), this);
    }

    private void initCameraFulltoolBar() {
        RXClickUtils.clickView(fullToolBar.getChildView(R.id.camera_toolbar_back), this);
        // Mute and clarity are hidden in the full-screen toolbar, leaving only the back button
        // wired.
        fullToolBar.getChildView(R.id.camera_full_mute).setVisibility(View.GONE);
        fullToolBar.getChildView(R.id.camera_full_clarity).setVisibility(View.GONE);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Sets a fixed dark status bar color, then fills the title from getPageName and uses the
        // white back arrow.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#1B1B1B"));
        mTBTitleView = ((TextView) findViewById(R.id.tb_title_view));
        mTBTitleView.setText(getPageName());
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
    }

    @Override
    public void onBackPressed() {
        // When a time range is being selected, back first leaves selection mode (and resumes
        // playback) instead of closing the screen.
        if (null != mTimeView && mTimeView.isSelectTimeArea()) {
            showTimeBarSelectView(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keep-screen-on is set in onResume and cleared here, so the screen only stays on while
        // the activity is in the foreground.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mPresenter.onPause();
        mVideoView.onPause();
    }

    @Override
    public boolean isScreenOperatorVisible() {
        // Used as a proxy for whether the full-screen overlay is currently showing.
        return mCameraFullScreenOperateLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void clearTimeViewPieceData() {
        mTimeView.setQueryNewVideoData(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Hands the already created video view to the presenter again before resuming, as
        // onCreated does the first time, so the monitor is bound on every resume.
        mPresenter.generateMonitor(mVideoView.createdView());
        mVideoView.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != mTimeView) {
            // The time bar is told about the new orientation before the presenter reacts to it.
            mTimeView.setChangeOrientation(true, newConfig.orientation);
        }
        mPresenter.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
        if (null != timelineTip) {
            timelineTip.clearAnimation();
        }
    }

    /**
     * Bridges video view events to the presenter: creation binds the monitor and sets the view
     * template and mode, and taps toggle auto rotation and forward the tap.
     */
    private AbsVideoViewCallback callback = new AbsVideoViewCallback() {
        @Override
        public void onCreated(Object view) {
            mPresenter.generateMonitor(view);
            mVideoView.setEapilViewTemple(mDevId, 4);
            mVideoView.setEapilViewMode(0);
        }

        @Override
        public void videoViewClick() {
            // Uses the current flag and then flips it, so the value applied alternates with each
            // tap.
            mVideoView.setAutoRotation(autoRotation);
            autoRotation = !autoRotation;
            mPresenter.videoViewClick();
        }

    };

    @Override
    public void rxOnClick(View view) {
        // Single dispatch for every debounced click; the portrait mute icon and the full-screen
        // talk button both toggle mute, and the error and wake-up texts both retry.
        if (R.id.iv_camera_mute == view.getId() || R.id.camera_full_talk_btn == view.getId()) {
            mPresenter.setMuteValue();
        } else if (R.id.iv_full_screen == view.getId()) {
            // Only requests the orientation; the layout swap follows through
            // onConfigurationChanged and screenViewConfigurationChanged.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (R.id.camera_toolbar_back == view.getId()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (R.id.iv_camera_full_play == view.getId()) {
            mPresenter.cameraPlaybackPauseOrResume();
        } else if (R.id.camera_full_record_btn == view.getId()) {
            mPresenter.handleRecordClick();
        } else if (R.id.dtv_month == view.getId()) {
            mPresenter.calendManagerShow();
        } else if (R.id.camera_full_snapshot_btn == view.getId()) {
            mPresenter.snapshotClick();
        } else if (R.id.tv_error == view.getId() || R.id.tv_wake_up == view.getId()) {
            mPresenter.doRetry();
        } else if (R.id.camera_tv_goto_photos == view.getId() || R.id.camera_iv_photo == view.getId()) {
            // Both the gallery link and the landscape snapshot overlay open the local photo and
            // video list for this device in the current theme.
            UrlRouterUtils.gotoLocalVideoPhoto(this, mDevId, CameraUIThemeUtils.getCurrentThemeId());
        } else if (R.id.ll_cloud_download == view.getId()) {
            // Sends the range last recorded by onDragging; both values are 0 if no drag happened
            // since selection began.
            mPresenter.downloadSelect(mSelectStartTime,mSelectEndTime);
        } else if (R.id.tv_camera_speed == view.getId() || R.id.tv_camera_speed_full_screen == view.getId()) {
            mPresenter.setPlayBackSpeed();
        }
    }

    @Override
    public void updateDayText(String text) {
        mTvMonth.setText(text);
        // The text must match DateUtils.getDatePattern(), since it is parsed back to a timestamp
        // in the device's time zone to set the time bar's day.
        String dateFormat = DateUtils.getDatePattern();
        mTimeView.setCurrentTimeConfig(DateUtils.dateToStemp(text, dateFormat, TimeZoneUtils.getTimeZone(this, mDevId)));
    }

    @Override
    public void showVideoLoading(int cameraState, int errorMsg) {
        // Hides the no-card view and restores the month picker before switching the loading view
        // to the given state.
        setPlaybackNoSdcardVisibility(false);
        mTvMonth.setEnabled(true);
        mLoadingImageView.setState(cameraState, getString(errorMsg));
        // Only states 3 and 0 wire a click, to tv_error and tv_wake_up respectively, both of which
        // trigger doRetry.
        if (cameraState == 3) {
            RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        } else if (cameraState == 0) {
            RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_wake_up), this);
        }
    }

    /**
     * show error Opera UI
     *
     * @param errorTip
     */
    @Override
    public void errorCameraPlaybackUI(int errorTip) {
        setPlaybackNoSdcardVisibility(false);
        mTvMonth.setEnabled(true);
        // Unlike the two-argument variant, the month picker stays enabled and the retry label is
        // the standard one.
        mLoadingImageView.setErrorState(getString(errorTip), getString(R.string.ipc_panel_monitor_retry));
        RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        allControllerBtnEnableState(false);
    }

    /**
     * show error Opera UI
     *
     * @param errorTip
     * @param errorRetry
     */
    @Override
    public void errorCameraPlaybackUI(int errorTip, int errorRetry) {
        setPlaybackNoSdcardVisibility(false);
        // Disables the month picker, so the user can only use the retry text.
        mTvMonth.setEnabled(false);
        mLoadingImageView.setErrorState(getString(errorTip), getString(errorRetry));
        RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        allControllerBtnEnableState(false);
    }

    /**
     * show error SD card Opera UI
     *
     * @param errorTip
     */
    @Override
    public void errorBySdcardCameraPlaybackUI(int errorTip) {
        setPlaybackNoSdcardVisibility(false);
        mTvMonth.setEnabled(true);
        // Shows the SD card message without wiring any retry click.
        mLoadingImageView.setState(4, getString(errorTip));
        allControllerBtnEnableState(false);
    }

    /**
     * show no card Opera UI
     */
    @Override
    public void errorByNoSdcardCameraPlaybackUI() {
        // Shows the no-card view, which also recolors the toolbar under the old theme; controls
        // are left as they are.
        setPlaybackNoSdcardVisibility(true);
        mTvMonth.setEnabled(false);
    }

    /**
     * change controller state to normal
     */
    @Override
    public void allControllerBtnEnableState(boolean isEnable) {
        // The portrait button row, mute icon and full-screen button are shown only when enabling
        // in portrait; any disable, or enable in landscape, hides them.
        if (isEnable && mPresenter.isPortrait()) {
            cameraVideoOperaRl.setVisibility(View.VISIBLE);
            mMuteView.setVisibility(View.VISIBLE);
            mIvFullScreen.setVisibility(View.VISIBLE);
            mIvFullScreen.setEnabled(true);
        } else {
            cameraVideoOperaRl.setVisibility(View.GONE);
            mMuteView.setVisibility(View.GONE);
            mIvFullScreen.setVisibility(View.GONE);
        }
        // Enables or disables each controller action, including download and delete, whatever
        // capability hiding was done earlier.
        mCameraVideoController.setChildEnabled(isEnable, new int[]{R.id.iv_cloud_snapshot, R.id.iv_cloud_play, R.id.iv_cloud_record, R.id.iv_cloud_delete, R.id.iv_cloud_download});
        mCameraFullScreenOperateLayout.allControllerEnableByPlayState(isEnable);
        mFullPlayBtn.setEnabled(isEnable);
        mFullPlayBtn.setAlpha(isEnable ? 1f : 0.5f);

        mTvCameraSpeedFullScreen.setEnabled(isEnable);
        mTvCameraSpeedFullScreen.setAlpha(isEnable ? 1f : 0.5f);

        // Disabling also stops the recording timer refresh, so a stale timer never keeps running
        // after an error.
        if (!isEnable) {
            mTimer.stopRecordRefresh();
        }
    }

    /**
     * control the timeLineView state
     *
     * @param cancelTouch
     */
    @Override
    public void controlTimeBar(boolean cancelTouch) {
        if (null != mTimeView) {
            // Passes the flag straight to the time bar, so true blocks dragging.
            mTimeView.setNotTouch(cancelTouch);
        }
    }

    @Override
    public void playbackOverUI() {
        if (null != mIvFullScreen) {
            mIvFullScreen.setEnabled(false);
        }
    }

    /**
     * show video progress
     *
     * @param progress
     */
    @Override
    public void showProgress(String progress) {
        // Reuses the shared progress view if one exists; shows it at 100 with the given text and
        // no cancel button.
        if (null == mProgressView) {
            mProgressView = new CloudProgressView(this);
        }
        mProgressView.isShowCancel(false);
        mProgressView.setProgressWithAnimation(100, progress);
        mProgressView.showDialog();
    }

    @Override
    public void dismissProgress() {
        if (null != mProgressView) {
            // Destroys the shared view and clears the field so the next show creates a fresh one.
            mProgressView.onDestroy();
            mProgressView = null;
        }
    }

    @Override
    public void showDownloadStart() {
        if (null == mProgressView) {
            mProgressView = new CloudProgressView(this);
        }
        mProgressView.isShowCancel(true);
        // Cancel tells the presenter to stop the download and then tears down the dialog.
        mProgressView.setOnCancelListener(new CloudProgressView.OnCancelListener() {
            @Override
            public void onCancel() {
                mPresenter.cancelDownload();
                mProgressView.onDestroy();
            }
        });
        mProgressView.showDialog();
    }

    @Override
    public void showDownloadProgress(int progress) {
        if (null != mProgressView) {
            String progressTxt = null;
            try {
                // Below 100 shows a formatted percent string, at 100 or more shows the completion
                // text, and if formatting throws it falls back to plain text, e.g. 42 becomes
                // "42%".
                if (progress < 100) {
                    progressTxt = String.format(getString(R.string.ipc_cloud_download_precent), progress);
                } else {
                    progressTxt = getString(R.string.ipc_cloud_download_complete);
                }
            } catch (Exception e) {
                progressTxt = progress + "%";
            }
            mProgressView.setProgressWithAnimation(progress, progressTxt);
        }
    }

    @Override
    public void showTimeBarSelectView(boolean selectable) {
        // Single-argument form always resumes playback when leaving selection mode.
        showTimeBarSelectView(selectable, true);
    }

    @Override
    public void showTimeBarSelectView(boolean selectable, boolean needPlay) {
        // Entering selection pauses playback; leaving it hides the download panel, resets the
        // range to 0, hides the selection area and resumes only when needPlay is true.
        if (selectable) {
            mPresenter.playbackPause();
        } else {
            mCameraCloudVideoOpera.setVisibility(View.GONE);
            mSelectStartTime = 0;
            mSelectEndTime = 0;
            mTimeView.showSelectTimeArea(false);
            if (needPlay) {
                mPresenter.playbackResume();
            }
        }
        // While selecting, full-screen, speed and month controls are disabled and drawn at half
        // alpha so the selection cannot be disturbed.
        mIvFullScreen.setEnabled(!selectable);
        mIvFullScreen.setAlpha(selectable ? 0.5f : 1f);

        mTvCameraSpeed.setEnabled(!selectable);
        mTvCameraSpeed.setAlpha(selectable ? 0.5f : 1f);

        mTvCameraSpeedFullScreen.setEnabled(!selectable);
        mTvCameraSpeedFullScreen.setAlpha(selectable ? 0.5f : 1f);

        mTvMonth.setEnabled(!selectable);
        mTvMonth.setAlpha(selectable ? 0.5f : 1f);
    }

    /**
     * update Video Speed
     *
     * @param speed
     */
    @Override
    public void updatePlayBackSpeed(String speed) {
        mTvCameraSpeed.setText(speed);
        mTvCameraSpeedFullScreen.setText(speed);
    }

    @Override
    public void setDeleteAndDownloadEnabled(boolean enabled) {
        // Changes only delete and download, leaving the other controller buttons as they are.
        mCameraVideoController.setChildEnabled(enabled, new int[]{R.id.iv_cloud_delete, R.id.iv_cloud_download});
    }

    @Override
    public void showCameraPlaybackUI() {
        // Switches the loading view to state 2 and enables all controls, then shows the mobile
        // data tip once if the connection type string is "gprs".
        mLoadingImageView.setState(2, null);
        allControllerBtnEnableState(true);
        if (!isShowNetTip && "gprs".equals(NetworkUtil.getNetConnType(AppUtils.getContext()))) {
            mobileNetworkTipLayout.show();
            isShowNetTip = true;
        }
    }

    @Override
    public void showToast(int res, int mode) {
        int icon;
        // Mode 0 uses the success icon, 1 the error icon, and any other value the alert icon.
        if (mode == 0) {
            icon = R.drawable.camera_success_tip;
        } else if (mode == 1) {
            icon = R.drawable.camera_error_tip;
        } else {
            icon = R.drawable.camera_alert_tip;
        }
        ToastUtil.showTipToast(this, res, icon);
    }

    @Override
    public void muteView(int mute) {
        ImageView mImageView = (ImageView) mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_talk_btn);
        // A mute value of 0 shows the unmute icons on both the portrait and full-screen buttons;
        // any other value shows the mute icons.
        if (mute == 0) {
            mMuteView.setImageResource(R.drawable.camera_unmute);
            mImageView.setImageResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_unmute).resourceId);
        } else {
            mMuteView.setImageResource(R.drawable.camera_mute);
            mImageView.setImageResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_mute).resourceId);
        }
    }

    @Override
    public void updateTimerRuler(List<TimePieceBean> timePieceBeans, long currentTimeInMillisecond) {
        // Replaces the time bar's clip list; the current time argument is not used here, which is
        // set separately by setCurrentTimeInMillisecond.
        mTimeView.setRecordDataExistTimeClipsList(timePieceBeans);
    }

    @Override
    public void setCurrentTimeInMillisecond(long millisecond) {
        mTimeView.setCurrentTimeInMillisecond(millisecond);
    }

    /**
     * pause button UI State
     *
     * @param isPlay
     */
    @Override
    public void updatePlayUIStatus(boolean isPlay) {
        // Updates the play button icon and content description, allows recording and mute only in
        // the true branch, and lets the full-screen overlay follow the same flag.
        if (isPlay) {
            ImageView imageView = (ImageView) mCameraVideoController.getChildView(R.id.iv_cloud_play);
            imageView.setImageResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_new_play).resourceId);
            imageView.setContentDescription("tuya_ipc_playback_play");
            mCameraVideoController.setChildEnabled(true, new int[]{R.id.iv_cloud_record});
            mFullPlayBtn.setImageResource(R.drawable.camera_full_screen_new_play);
            mMuteView.setEnabled(true);
            mMuteView.setAlpha(1f);
            // Only the true branch clears the time bar's query flag.
            mTimeView.setQueryNewVideoData(false);
        } else {
            ImageView imageView = (ImageView) mCameraVideoController.getChildView(R.id.iv_cloud_play);
            imageView.setImageResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_new_pause).resourceId);
            imageView.setContentDescription("tuya_ipc_playback_pause");
            mCameraVideoController.setChildEnabled(false, new int[]{R.id.iv_cloud_record});
            mFullPlayBtn.setImageResource(R.drawable.camera_full_screen_new_pause);
            mMuteView.setEnabled(false);
            mMuteView.setAlpha(0.5f);
        }
        mCameraFullScreenOperateLayout.allControllerEnableByPlayState(isPlay);
    }

    @Override
    public void startRecordRefresh() {
        // Starts the timer display and puts both record buttons into recording state; mute is
        // disabled for the duration.
        mTimer.startRecordRefresh(this);
        mMuteView.setEnabled(false);
        mCameraFullScreenOperateLayout.recordState(true);
        mCameraVideoController.recordState(true);
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("tuya_ipc_playback_record_on");
    }

    @Override
    public void stopRecordRefresh() {
        // Mirrors startRecordRefresh and also hides the timer view.
        mTimer.stopRecordRefresh();
        mMuteView.setEnabled(true);
        mTimer.setVisibility(View.GONE);
        mCameraFullScreenOperateLayout.recordState(false);
        mCameraVideoController.recordState(false);
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("tuya_ipc_playback_recode_off");
    }

    @Override
    public void otherControllerBtnEableLiveState(boolean isEnable) {
        // Toggles the controls that must not be used while recording, i.e. play, snapshot,
        // full-screen play, speed and mute, leaving record itself untouched.
        mCameraVideoController.setChildEnabled(isEnable, new int[]{R.id.iv_cloud_play, R.id.iv_cloud_snapshot});
        mCameraFullScreenOperateLayout.otherControllerEnableByRecordState(isEnable);
        mFullPlayBtn.setEnabled(isEnable);
        mTvCameraSpeedFullScreen.setEnabled(isEnable);
        mTvCameraSpeedFullScreen.setAlpha(isEnable ? 1f : 0.5f);
        mMuteView.setEnabled(isEnable);
        mMuteView.setAlpha(isEnable ? 1f : 0.5f);
    }

    @Override
    public void showFormatSDCardDialog() {
        // The dialog is built once; later calls show the same instance.
        if (mDialog == null) {
            mDialog = DialogUtils.simple2SyteNoDialog(this, getResources().getString(R.string.ipc_sdcard_state_abnormal_tip), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button acts: it formats the card and immediately shows
                    // loading state 4 with the formatting message.
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            mPresenter.formatSDcard();
                            showVideoLoading(4,
                                    R.string.ipc_sdcard_format);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        mDialog.show();
    }

    @Override
    public void screenViewConfigurationChanged(boolean isPortrait) {
        // After either layout swap any snapshot preview is hidden, since its placement belongs to
        // the old orientation.
        if (isPortrait) {
            portraitScreen();
        } else {
            fullScreen();
        }
        if (null != mCameraPhotoLayout) {
            mCameraPhotoLayout.setVisibility(View.GONE);
        }
        if (null != mIvCameraPhoto) {
            mIvCameraPhoto.setVisibility(View.GONE);
        }
    }


    private void fullScreen() {
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.action_bar_layout).setVisibility(View.GONE);

        requestVideoLayout(false);

        cameraVideoOperaRl.setVisibility(View.GONE);
        mIvFullScreen.setVisibility(View.GONE);
        mMuteView.setVisibility(View.GONE);
        mTvMonth.setVisibility(View.GONE);
        mCameraVideoController.setVisibility(View.GONE);

        // Moves the time bar to the bottom at 46 dp; passing 0 for BELOW removes the portrait rule
        // that placed it under the month label.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFLTimeBarView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.BELOW, 0);
        layoutParams.height = DensityUtil.dip2px(46);
        mFLTimeBarView.setLayoutParams(layoutParams);
        // The presenter is told last, after the portrait-only controls are hidden.
        mPresenter.showFullScreen();
    }

    public void portraitScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The action bar lookup is null-checked because this method is public.
        if (null != findViewById(R.id.action_bar_layout)) {
            findViewById(R.id.action_bar_layout).setVisibility(View.VISIBLE);
        }

        requestVideoLayout(true);

        // Skips the control restore unless all listed views are bound; the action bar and video
        // layout above are updated either way.
        if (null != mCameraVideoController
                && null != mCameraFullScreenOperateLayout
                && null != cameraVideoOperaRl
                && null != mIvFullScreen
                && null != mMuteView
                && null != mTvMonth
                && null != mFullPlayBtn
                && null != fullToolBar
                && null != mFLTimeBarView) {
            mCameraVideoController.setVisibility(View.VISIBLE);
            mCameraFullScreenOperateLayout.setVisibility(View.GONE);
            mTvCameraSpeedFullScreen.setVisibility(View.GONE);
            cameraVideoOperaRl.setVisibility(View.VISIBLE);
            mIvFullScreen.setVisibility(View.VISIBLE);
            mIvFullScreen.setEnabled(true);
            mMuteView.setVisibility(View.VISIBLE);
            mTvMonth.setVisibility(View.VISIBLE);
            mFullPlayBtn.setVisibility(View.GONE);
            fullToolBar.setVisibility(View.GONE);

            // Builds fresh params at 134 dp tall below the month label with no bottom alignment,
            // undoing the full-screen placement.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(134));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.dtv_month);
            mFLTimeBarView.setLayoutParams(layoutParams);
        }
    }

    public void initSystemBarColor() {
        // Only clears the full-screen window flag; the action bar and layout are left alone.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void setPlaybackNoSdcardVisibility(boolean value) {
        playbackNoSdcard.setVisibility(value ? View.VISIBLE : View.GONE);
        // Under the old camera theme the no-card view gets a white toolbar with black title and
        // dark back arrow; every other case restores the white-on-transparent look.
        if (value && CameraUIThemeUtils.getCurrentThemeResId() == com.tuya.smart.camera.base.R.style.oldCameraTheme) {
            setDisplayHomeAsUpEnabled(R.drawable.tysmart_back, null);
            if (mToolBar != null)
                mToolBar.setBackgroundColor(Color.WHITE);
            mTBTitleView.setTextColor(Color.BLACK);
        } else {
            setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
            if (mToolBar != null)
                mToolBar.setBackgroundColor(Color.TRANSPARENT);
            mTBTitleView.setTextColor(Color.WHITE);
        }
    }

    @Override
    protected String getPageName() {
        // The title shown in initToolbar.
        return getString(R.string.pps_flashback);
    }

    @Override
    public void onCameraVideoControllerChildClick(@IdRes int id) {
        // Routes portrait controller buttons to the same presenter calls as the full-screen
        // buttons in rxOnClick.
        if (id == R.id.iv_cloud_play) {
            mPresenter.cameraPlaybackPauseOrResume();
        } else if (id == R.id.iv_cloud_snapshot) {
            mPresenter.snapshotClick();
        } else if (id == R.id.iv_cloud_record) {
            mPresenter.handleRecordClick();
        } else if (id == R.id.iv_cloud_delete) {
            // Delete enters selection mode, which pauses playback, before asking the presenter to
            // delete the current day's recordings.
            showTimeBarSelectView(true);
            mPresenter.deleteCurrentDayPlayback();
        } else if (id == R.id.iv_cloud_download) {
            // Download shows the selectable area bounded by 10 and 600, opens the download panel
            // and enters selection mode; the request is sent later from rxOnClick.
            mTimeView.showSelectTimeArea(true);
            mTimeView.setSelectTimeAreaRange(10, 600);
            mCameraCloudVideoOpera.setVisibility(View.VISIBLE);
            mCameraCloudVideoOpera.showDownloadView();
            showTimeBarSelectView(true);
        }
    }

    /**
     * Static and holding only a weak reference, so the time bar does not keep the activity alive.
     */
    private static class OnBarMoveListener implements CloudTimebarView.OnBarMoveListener {
        private WeakReference<CameraPlaybackActivity> activityWeak;

        public OnBarMoveListener(CameraPlaybackActivity activity) {
            this.activityWeak = new WeakReference<>(activity);
        }

        @Override
        public void onBarMove(long leftTime, long rightTime, long currentTime) {

        }

        @Override
        public void onBarActionDown() {

        }

        @Override
        public void onBarMoveFinish(final long leftTime, final long rightTime, final long currentTime) {
            // Returns early once the activity has been collected.
            if (activityWeak == null || activityWeak.get() == null) {
                return;
            }
            // All three values at -1 carry no position, so the handler only allows the time bar to
            // query again.
            if (-1 == leftTime && -1 == rightTime && -1 == currentTime) {
                activityWeak.get().mTimeView.setCanQueryData();
                return;
            }
            // The presenter decides whether an active recording must end first; onStop seeks to
            // the new piece, onContinue skips the seek, and both allow the time bar to query
            // again.
            activityWeak.get().mPresenter.checkRecordingAction(new RecordCallback() {
                @Override
                public void onStop() {
                    TimePieceBean timePieceBean = new TimePieceBean();
                    // Each long time is narrowed to int before being stored in the piece passed to
                    // backVideoSeek.
                    timePieceBean.setStartTime((int) leftTime);
                    timePieceBean.setPlayTime((int) currentTime);
                    timePieceBean.setEndTime((int) rightTime);
                    activityWeak.get().mPresenter.backVideoSeek(timePieceBean);
                    activityWeak.get().mTimeView.setCanQueryData();
                }

                @Override
                public void onContinue() {
                    activityWeak.get().mTimeView.setCanQueryData();
                }
            });
        }

    }

}
