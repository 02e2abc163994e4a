/*
 * Shows a doorbell camera's live video and its controls, and turns the presenter's callbacks into
 * changes to those views. The presenter connects the stream, records, mutes, talks back and
 * changes quality; it calls back through the view interface, and user clicks go back to it. The
 * video surface arrives in two steps. initView creates it with the presenter's SDK provider,
 * onCreated passes the native handler to generateMonitor, and each onResume passes the created
 * view to generateCameraView before the presenter resumes. Teardown runs once through destory,
 * called from onPause when the activity is finishing or else from onDestroy.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.base.utils.PanelVersionUtil;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.camera.uiview.loading.CameraLoadingView;
import com.tuya.smart.camera.uiview.view.CameraControllerToolBar;
import com.tuya.smart.camera.uiview.view.CameraScreenOperateLayout;
import com.tuya.smart.camera.uiview.view.ToolBarTitleView;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.permission.PermissionChecker;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.DoorBellCameraPresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraView;
import com.tuya.smart.ipc.camera.doorbellpanel.widget.ControlBoardLayout;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.utils.WidgetUtils;

/**
 * Acts as the presenter's view and as the video widget's creation callback, so both the presenter
 * and TuyaCameraView call into it.
 */
public class DoorBellCameraActivity extends BaseCameraActivity implements IDoorBellCameraView,
        TuyaCameraView.CreateVideoViewCallback {

    /**
     * Used as the log tag and also returned as the page name from getPageName.
     */
    private static final String TAG = "DoorBellCameraActivity";
    private ToolBarTitleView mTBtitleView;
    private DoorBellCameraPresenter mPresenter;
    /**
     * Guard that lets destory run only once, although both onPause and onDestroy can call it.
     */
    private boolean isDestoryed = false;
    private CameraScreenOperateLayout mCameraScreenOperateLayout;

    /**
     * Together with ASPECT_RATIO_DENO this gives the portrait video height as width * 9 / 16.
     */
    private static final int ASPECT_RATIO_ELEMENT = 9;
    private static final int ASPECT_RATIO_DENO = 16;
    private RelativeLayout mMonitorVideoLayout;
    private TuyaCameraView mVideoView;
    private RelativeLayout mRlcontroller;
    private CameraControllerToolBar mRlCameraControllerToolBar;
    private ControlBoardLayout mControlBoardLayout;
    private TextView mTvWifiSignal;
    private ImageView mIvFullScreen;
    private CameraLoadingView mLoadingView1;
    private Dialog mFirmWareDialog;
    private View mVCameraScreenTopBar;

    /**
     * Retry handler that is attached only while the loading view shows a retryable error
     * (showNoPreviewUI, showWirelessWake); showPreviewUI and noDeviceOnline detach it.
     */
    private CameraLoadingView.OnRefreshListener onRefreshListener = new CameraLoadingView.OnRefreshListener() {
        @Override
        public void refresh() {
            mPresenter.doRetry();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate; getCurrentThemeId later returns this value when the more
        // panel and OTA panel are opened.
        CameraUIThemeUtils.setCurrentThemeId(2);
        super.onCreate(savedInstanceState);
        // isExitDeviceBean comes from the base class; when it is false the method returns with no
        // content view and no presenter created.
        if (!isExitDeviceBean) {
            L.d(TAG, "device is not exist!!!");
            return;
        }
        setContentView(R.layout.camera_activity_doorbel_panel);
        initPresenter();
        // When the presenter reports that the camera cannot be initialised, the user gets a "not
        // supported" toast and the activity closes without building any views.
        if (mPresenter.checkCameraInit()) {
            initView();
            initToolbar();
            mPresenter.displayElectricView();
        } else {
            ToastUtil.shortToast(this, R.string.ipc_tutk_not_support);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Any recording in progress is stopped before the default back handling runs, and that
            // handling is still called because the switch breaks instead of returning.
            case KeyEvent.KEYCODE_BACK:
                mPresenter.stopVideoRecord();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mTBtitleView = (ToolBarTitleView) findViewById(R.id.tb_title_view);
        mTBtitleView.setTitleView(mPresenter.getDeviceName());
        mTBtitleView.showTitleView();
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
        // The toolbar menu never opens the more panel while recording. The user first confirms
        // stopping the recording, and a second tap then navigates.
        setMenu(R.menu.camera_menu_toolbar, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (mPresenter.isRecording()) {
                    DialogUtil.customDialog(DoorBellCameraActivity.this, getString(R.string.point_out),
                            getString(R.string.pps_video_shift_tip), getString(R.string.Confirm), getString(R.string.cancel),
                            "", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (i == DialogInterface.BUTTON_POSITIVE) {
                                        mPresenter.stopVideoRecord();
                                    }
                                }
                            }).show();
                } else {
                    // Keeps the camera connection open while the more panel is in front; onResume
                    // resets it to false.
                    mPresenter.setKeepConnect(true);
                    // Panel version 1 opens the old more panel with a fixed theme id of 2, the
                    // same value set in onCreate; other versions pass the current theme id.
                    if (PanelVersionUtil.getCurrentPanelVersion() == 1) {
                        UrlRouterUtils.gotoOldCameraPanelMoreActivity(DoorBellCameraActivity.this, mDevId, 2);
                    } else {
                        UrlRouterUtils.gotoCameraPanelMoreActivity(DoorBellCameraActivity.this, mDevId, CameraUIThemeUtils.getCurrentThemeId());
                    }
                }
                return true;
            }
        });
    }

    private void initView() {
        mMonitorVideoLayout = (RelativeLayout) findViewById(R.id.previewView);
        mVideoView = (TuyaCameraView) this.findViewById(R.id.camera_video_view);
        // The callback must be registered before createVideoView so that onCreated can deliver the
        // native handler to the presenter.
        mVideoView.setCameraViewCallback(this);
        // 创建mVideoView
        mVideoView.createVideoView(mPresenter.getSdkProvider());

        View cameraBack = findViewById(R.id.iv_camera_back);
        mVCameraScreenTopBar = findViewById(R.id.rl_camera_full_top_bar);
        cameraBack.setOnClickListener(mOnClickListener);
        mCameraScreenOperateLayout = findViewById(R.id.camera_screen_operate_layout);
        mCameraScreenOperateLayout.setmOnClickListener(mOnClickListener);

        mRlcontroller = (RelativeLayout) findViewById(R.id.rl_controller);
        mIvFullScreen = (ImageView) findViewById(R.id.iv_full_screen);
        mIvFullScreen.setOnClickListener(mOnClickListener);

        mTvWifiSignal = (TextView) findViewById(R.id.tv_wifi_signal);
        mLoadingView1 = (CameraLoadingView) findViewById(R.id.lv_video_loading);
        mRlCameraControllerToolBar = (CameraControllerToolBar) findViewById(R.id.rl_camera_controller_tool_bar);
        // The controller toolbar starts in live mode, not playback.
        mRlCameraControllerToolBar.setPlayMode(ICameraP2P.PLAYMODE.LIVE.getValue());
        // The activity always starts in the portrait, 16:9 layout.
        requestVideoLayout(false);
        initControllerPanel();
    }

    private void initControllerPanel() {
        mControlBoardLayout = (ControlBoardLayout) findViewById(R.id.contorller_panel);
        mControlBoardLayout.initControlBoardPresenter(this, this, mPresenter.getDeviceId());
    }

    /**
     * Switches the video area between full screen and a 16:9 strip below the action bar. The same
     * LayoutParams object is applied to both the video layout and the operate layout, so the two
     * stay the same size.
     */
    private void requestVideoLayout(boolean isFullScreen) {
        if (isFullScreen) {
            ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(false);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMonitorVideoLayout.getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.topMargin = 0;
            mMonitorVideoLayout.setLayoutParams(layoutParams);
            mCameraScreenOperateLayout.setLayoutParams(layoutParams);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int mScreenWidth = WidgetUtils.getScreenWidth(this);
            // Integer math truncates, so a 1080 px wide screen gives 1080 * 9 / 16 = 607 px of
            // height.
            int mScreenHeight = mScreenWidth * ASPECT_RATIO_ELEMENT / ASPECT_RATIO_DENO;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mMonitorVideoLayout.getLayoutParams();
            layoutParams.width = mScreenWidth;
            layoutParams.height = mScreenHeight;
            layoutParams.topMargin = 0;
            // Keeps the video strip under the action bar in portrait, since its top margin is
            // forced to 0.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.action_bar_layout);
            mMonitorVideoLayout.setLayoutParams(layoutParams);
            mCameraScreenOperateLayout.setLayoutParams(layoutParams);
            mMonitorVideoLayout.requestLayout();
        }
    }

    private void initPresenter() {
        Intent intent = getIntent();
        // The wake-up flag defaults to false when the launching intent does not carry it.
        boolean doorbellWakeUp = intent.getBooleanExtra("doorbell_wakeup", false);
        mPresenter = new DoorBellCameraPresenter(this, mDevId, doorbellWakeUp, this);
    }

    @Override
    public void showElectricView(int resId, String electricVal, int electricPower) {
        // The label from resId and the value are joined with three spaces, and showing the value
        // also marks the toolbar as supporting battery display.
        String mElectricVal = getString(resId) + "   " + electricVal;
        mRlCameraControllerToolBar.isSupportElectric(true);
        mRlCameraControllerToolBar.showElectric(mElectricVal, electricPower);
    }

    @Override
    public void hideElectricView() {
        mRlCameraControllerToolBar.hideElectric();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Stores the device id under "devId" in the saved state.
        outState.putString("devId", mPresenter.getDeviceId());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The null check covers the case where onCreate returned early and no presenter was built.
        if (null != mPresenter) {
            mPresenter.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void setBtTalkbackStatus(int status) {
        // A status of exactly 2 means talkback is on; any other value shows it as off.
        boolean isTalkback = status == 2 ? true : false;
        mCameraScreenOperateLayout.setTalkBackStatusFullScreen(isTalkback);
    }

    @Override
    public void setBtMuteStatus(int status) {
        boolean isMute = false;
        // As with talkback, only a status of 2 is treated as muted; the preview icon is then
        // refreshed and shown again.
        isMute = status == 2 ? true : false;
        mCameraScreenOperateLayout.updateMuteStatus(isMute, true);
        mCameraScreenOperateLayout.mutePreviewShowImageView();
        mCameraScreenOperateLayout.showMutePreview();
    }

    @Override
    public void updateRecordTime(String time) {
        mRlCameraControllerToolBar.updateRecordTime(time);
    }

    @Override
    public void startRecordRefresh() {
        // The full-screen button is hidden for the length of a recording and comes back in
        // stopRecordRefresh.
        mIvFullScreen.setVisibility(View.GONE);
        mRlCameraControllerToolBar.startRecordRefresh();
    }

    @Override
    public void stopRecordRefresh() {
        mIvFullScreen.setVisibility(View.VISIBLE);
        mRlCameraControllerToolBar.stopRecordRefresh();
    }

    @Override
    public void updateMonitorQualityBt(final boolean isHeigh) {
        if (isHeigh) {
            mCameraScreenOperateLayout.setQualityText(getString(R.string.pps_hd));
        } else {
            mCameraScreenOperateLayout.setQualityText(getString(R.string.pps_standard));
        }
        mCameraScreenOperateLayout.showQualityText();
        mCameraScreenOperateLayout.qualitySetBackgroundRes(R.drawable.camera_shape_vedio_quality);

    }

    /**
     * Clears only the full-screen window flag and leaves other system bar settings as they are.
     */
    public void initSystemBarColor() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void updateWifiSignal(String wifi) {
        // The signal text is never shown in full screen, and is also hidden when no value was
        // reported.
        if (TextUtils.isEmpty(wifi) || mPresenter.isAllScreenStatus()) {
            mTvWifiSignal.setVisibility(View.GONE);
        } else {
            // Examples: "99" or more hides the text, "65" shows "65%", "0" or "-60" shows "0dBm"
            // or "-60dBm", and non-numeric input hides the text.
            try {
                int mWifi = Integer.parseInt(wifi);
                if (mWifi >= 99) {
                    wifi = "";
                } else if (mWifi > 0) {
                    wifi = mWifi + "%";
                } else {
                    wifi = mWifi + "dBm";
                }
            } catch (NumberFormatException e) {
                wifi = "";
            }
            if (TextUtils.isEmpty(wifi)) {
                mTvWifiSignal.setVisibility(View.GONE);
            } else {
                mTvWifiSignal.setText(getString(R.string.ipc_panel_netstatus_signal) + "  " + wifi);
                mTvWifiSignal.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * One shared listener serves the back arrow, the full-screen button and the operate layout's
     * buttons, told apart by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (R.id.iv_full_screen == view.getId()) {
                // Only the orientation is requested here. The layout switch follows when the
                // configuration change reaches the presenter through onConfigurationChanged.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (R.id.tv_quality == view.getId()) {
                // The quality switch is ignored unless the presenter allows it, and the loading
                // state shown here lasts until updateMonitorQualityBt sets the new label.
                if (mPresenter.isClickClarity()) {
                    mCameraScreenOperateLayout.qualityShowLoading();
                    mPresenter.monitorQualityShift();
                }
            } else if (R.id.iv_mute == view.getId()) {
                // The portrait mute button shows a loading state first; the full-screen mute
                // button below skips that step.
                mCameraScreenOperateLayout.mutePreviewShowLoading();
                mPresenter.muteClick();
            } else if (R.id.iv_camera_back == view.getId()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (R.id.iv_camera_mute_preview_screen == view.getId()) {
                mPresenter.muteClick();
            } else if (R.id.iv_camera_speak_screen == view.getId()) {
                // Talkback starts only if record-audio permission is already granted. Otherwise
                // the request goes out with code 11, and a denial is reported in
                // onRequestPermissionsResult without starting talkback.
                if (PermissionChecker.requestPermission(DoorBellCameraActivity.this, Manifest.permission.RECORD_AUDIO,
                        11, R.string.pps_open_recording)) {
                    mPresenter.talkBackClick();
                }
            }
        }
    };

    /**
     * Visibility of the full-screen top bar stands for the visibility of the whole overlay.
     */
    public boolean isScreenOperatorVisible() {
        return mVCameraScreenTopBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Shared by every playAni call. While it is true, new animations are not started.
     */
    private boolean isAnimation = false;

    /**
     * Slides the top bar and the operate layout in or out together, using opposite directions for
     * showing and hiding.
     */
    public void screenToolBarShow(boolean isShow) {
        if (isShow) {
            playAni(mVCameraScreenTopBar, R.anim.camera_push_down_in, View.VISIBLE);
            playAni(mCameraScreenOperateLayout, R.anim.camera_c_push_up_in, View.VISIBLE);
        } else {
            playAni(mVCameraScreenTopBar, R.anim.camera_push_up_out, View.GONE);
            playAni(mCameraScreenOperateLayout, R.anim.camera_push_down_out, View.GONE);
        }
    }

    private void playAni(final View view, int aniId, final int visibility) {
        final Animation showDownAni = AnimationUtils.loadAnimation(this, aniId);
        showDownAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // In portrait the operate layout is put back to visible after its animation,
                // whatever visibility was asked for, so only full screen can hide it.
                if (view.getId() == R.id.camera_screen_operate_layout && !mPresenter.isAllScreenStatus()){
                    view.setVisibility(View.VISIBLE);
                }else {
                    view.setVisibility(visibility);
                }
                isAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The listener is built first, but the animation starts only when no other animation is
        // marked as running.
        if (!isAnimation && view != null) {
            view.startAnimation(showDownAni);
        }
    }

    @Override
    public void fullScreen() {
        // Hides the portrait controls, the control board and the action bar, and shows the
        // full-screen top bar and operate layout over the enlarged video.
        hideToolBar();
        requestVideoLayout(true);
        mRlcontroller.setVisibility(View.GONE);
        mControlBoardLayout.setVisibility(View.GONE);
        findViewById(R.id.action_bar_layout).setVisibility(View.GONE);
        mVCameraScreenTopBar.setVisibility(View.VISIBLE);
        mCameraScreenOperateLayout.setVisibility(View.VISIBLE);

        mCameraScreenOperateLayout.updateView(true);
        mCameraScreenOperateLayout.setScreenFull(false);
        mIvFullScreen.setVisibility(View.GONE);
        mTvWifiSignal.setVisibility(View.GONE);
    }

    /**
     * Besides turning off fitsSystemWindows on the content root, this hides the control board,
     * which fullScreen also does directly.
     */
    private void hideToolBar() {
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(false);

        mControlBoardLayout.setVisibility(View.GONE);
    }

    private void showToolBar() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void portraitScreen() {
        // The full-screen window flag is cleared before the layout shrinks back to the 16:9 strip.
        showToolBar();
        requestVideoLayout(false);
        // The Wi-Fi label was hidden in full screen, so the presenter is asked to report it again.
        mPresenter.displayWifi();
        mRlcontroller.setVisibility(View.VISIBLE);
        mControlBoardLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.action_bar_layout).setVisibility(View.VISIBLE);
        mVCameraScreenTopBar.setVisibility(View.GONE);
        mCameraScreenOperateLayout.showScreenOrigin();
        mCameraScreenOperateLayout.showQuality();
        mCameraScreenOperateLayout.showQualityText();
        mIvFullScreen.setVisibility(View.VISIBLE);
    }

    /**
     * Created once, on the first showPreviewUI, as a copy of the operate layout's params with a
     * rule to sit below the action bar, and reused after that.
     */
    private RelativeLayout.LayoutParams mCameraDirectLayoutParams = null;

    @Override
    public void showPreviewUI() {
        // The loading view uses state 1 when preview is showing or the wake-up layout is removed,
        // and state 2 together with an error message.
        mLoadingView1.setState(1);
        mRlcontroller.setVisibility(View.VISIBLE);
        mLoadingView1.setRefrechListener(null);
        if (null == mCameraDirectLayoutParams) {
            mCameraDirectLayoutParams = new RelativeLayout.LayoutParams(mCameraScreenOperateLayout.getLayoutParams());
            mCameraDirectLayoutParams.addRule(RelativeLayout.BELOW, R.id.action_bar_layout);
        }
        mCameraScreenOperateLayout.setLayoutParams(mCameraDirectLayoutParams);
        mCameraScreenOperateLayout.showDirect();
        mCameraScreenOperateLayout.mutePreviewShowImageView();
        mCameraScreenOperateLayout.toggleFullOperator(true);
        // If the presenter is already in full screen when the preview arrives, the full-screen
        // layout is applied again and the full-screen button stays hidden.
        if (mPresenter.isAllScreenStatus()) {
            fullScreen();
            mIvFullScreen.setVisibility(View.GONE);
        } else {
            mCameraScreenOperateLayout.showMutePreview();
            mCameraScreenOperateLayout.showScreenOrigin();
            mCameraScreenOperateLayout.showQuality();
            mCameraScreenOperateLayout.showQualityText();
        }
    }

    @Override
    public void showNoPreviewUI(String errorMsg) {
        // On failure the controls are hidden, the error can be retried through onRefreshListener,
        // and the mute and quality overlays are removed.
        mRlcontroller.setVisibility(View.GONE);
        mLoadingView1.setErrorMsg(errorMsg);
        mLoadingView1.setState(2);
        mLoadingView1.setRefrechListener(onRefreshListener);

        mCameraScreenOperateLayout.removeMutePreview();
        mCameraScreenOperateLayout.removeQuality();
    }

    @Override
    public void showWirelessWake() {
        // Shows the wake-up failure message in the same retryable error state as showNoPreviewUI,
        // but leaves the mute and quality overlays in place.
        mRlcontroller.setVisibility(View.GONE);
        mLoadingView1.setErrorMsg(getResources().getString(R.string.ipc_status_awake_failed));
        mLoadingView1.setState(2);
        mLoadingView1.setRefrechListener(onRefreshListener);
    }

    @Override
    public void updateTitle(String title) {
        mTBtitleView.setTitleView(title);
    }

    @Override
    public void enableWirlessAwakeSucc() {
        mPresenter.connect();
    }

    @Override
    public void removeWakeUpLayout() {
        mLoadingView1.setState(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen stays on only while the activity is resumed; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mVideoView.onResume();
        // Returning from the more or playback panels ends the keep-connect request made before
        // leaving.
        mPresenter.setKeepConnect(false);
        if (mPresenter.checkCameraInit()) {
            // The current video view is handed to the presenter on every resume, before the
            // presenter resumes itself.
            mPresenter.generateCameraView(mVideoView.createdView());
            mPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mVideoView.onPause();
        if (mPresenter.checkCameraInit()) {
            mPresenter.onPause();
        }
        // When the activity is finishing, teardown happens at pause time, and the later call from
        // onDestroy then returns at once.
        if (isFinishing()) {
            destory();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    protected void onDestroy() {
        destory();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Request code 11 is the one used for talkback's audio permission. Code 10 reports a
        // storage denial, and both show a toast when the result is empty or not granted.
        switch (requestCode) {
            case 10:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.shortToast(this, this.getString(R.string.pps_not_storage));
                }
                break;
            case 11:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.shortToast(this, this.getString(R.string.pps_not_recording));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs at most once. It destroys the presenter if one exists, calls ActivityUtils.finishCamera
     * and drops the dialog reference.
     */
    private void destory() {
        if (isDestoryed) {
            return;
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        ActivityUtils.finishCamera();
        mFirmWareDialog = null;
        isDestoryed = true;
    }

    /**
     * The native handler from the created video view becomes the presenter's monitor.
     */
    @Override
    public void onCreated(Object mNativeHandler) {
        mPresenter.generateMonitor(mNativeHandler);
    }

    @Override
    public void videoViewClick() {
        mPresenter.videoViewClick();
    }

    @Override
    public void onActionUP() {

    }

    @Override
    public void startCameraMove(PTZDirection operation) {

    }

    @Override
    public void versionCheckSuccCallback(final UpgradeInfoBean upgradeInfoBean) {
        // The dialog is built only while no reference is held, and the reference is cleared only
        // in destory, so it appears at most once per activity.
        if(null == mFirmWareDialog) {
            mFirmWareDialog = FamilyDialogUtils.showConfirmAndCancelDialog(this,
                    getString(R.string.firmware_has_upgrade_title),
                    getString(R.string.new_version_title, upgradeInfoBean.getVersion()) + "\n" + upgradeInfoBean.getDesc(),
                    getString(R.string.firmware_upgrade_now),
                    upgradeInfoBean.getType() == 2 ? null : getString(R.string.cancel),
                    upgradeInfoBean.getType() != 2,
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            UrlRouterUtils.gotoOTAPanel(DoorBellCameraActivity.this, mDevId, CameraUIThemeUtils.getCurrentThemeId());
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        }
    }

    @Override
    public void startVideoLoading(int visibility, String formatMsg) {
        mLoadingView1.setLoadingMsg(formatMsg);
        mLoadingView1.setState(visibility);
    }

    @Override
    public void noDeviceOnline() {
        // An offline device shows an error with the retry button hidden and no refresh listener,
        // so it cannot be retried from here, and the signal label is hidden.
        mLoadingView1.setErrorMsg(getResources().getString(R.string.equipment_offline));
        mLoadingView1.setState(2);
        mLoadingView1.setErrorTextBtnVisibility(View.GONE);
        mLoadingView1.setRefrechListener(null);
        mTvWifiSignal.setVisibility(View.GONE);
    }

    @Override
    public void gotoDoorBellCameraPlaybackActivity() {
        // The connection is kept while the playback panel is open, and the device id is passed
        // under "extra_camera_uuid" to the "doorbell_camera_playback_panel" route.
        mPresenter.setKeepConnect(true);
        Bundle bundle = new Bundle();
        bundle.putString("extra_camera_uuid", mDevId);
        UrlBuilder urlBuilder = new UrlBuilder(this, "doorbell_camera_playback_panel").putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }
}
