/*
 * Runs the live-view panel for one camera device. A presenter does the device, stream and
 * recording work, and it reports back through the ICameraPanelView methods, which change what this
 * activity shows. onCreate builds the presenter before any view and finishes at once if the
 * presenter's camera check fails; otherwise it binds the views, and most controls send their taps
 * to rxOnClick, which turns view ids into presenter calls. Orientation changes go to the
 * presenter, which answers through screenViewConfigurationChanged to switch between a portrait
 * layout with a bottom tab bar and a landscape layout with overlay toolbars and a PTZ pad.
 * Teardown is split between onPause and onDestroy through the isDestroyed flag.
 */
package com.tuya.smart.camera.blackpanel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.base.utils.StatusBarCompat;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.blackpanel.R;
import com.tuya.smart.camera.blackpanel.fragment.CameraCloudPlatformFragment;
import com.tuya.smart.camera.blackpanel.presenter.CameraPanelPresenter;
import com.tuya.smart.camera.blackpanel.utils.MenuPopUtil;
import com.tuya.smart.camera.blackpanel.view.ICameraPanelView;
import com.tuya.smart.camera.blackpanel.view.RecordDialogConfirmCallback;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnRenderDirectionCallback;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.camera.uiview.loading.LoadingImageView;
import com.tuya.smart.camera.uiview.loading.LoadingItemView;
import com.tuya.smart.camera.uiview.tab.TabViewLayout;
import com.tuya.smart.camera.uiview.utils.DensityUtil;
import com.tuya.smart.camera.uiview.view.CallingLayout;
import com.tuya.smart.camera.uiview.view.CameraFullScreenOperateLayout;
import com.tuya.smart.camera.uiview.view.CameraFullToolBar;
import com.tuya.smart.camera.uiview.view.ChronometerLayout;
import com.tuya.smart.camera.uiview.view.FlickerImageView;
import com.tuya.smart.camera.uiview.view.MobileNetworkTipLayout;
import com.tuya.smart.camera.uiview.view.NewUIPTZControlView;
import com.tuya.smart.camera.uiview.view.PhotoLayout;
import com.tuya.smart.camera.uiview.view.RippleGroupView;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.WidgetUtils;

public class CameraPanelActivity extends BaseCameraActivity implements ICameraPanelView, RXClickUtils.IRxCallback {

    private static final String TAG = "CameraPanelActivity";
    private TextView mTBTitleView;
    private TextView mTvWifiSignal;
    private CameraPanelPresenter mPresenter;
    private LoadingImageView mLoadingImageView;
    private CameraFullToolBar mFullToolBar;
    private CameraFullScreenOperateLayout mCameraFullScreenOperateLayout;
    private PhotoLayout mCameraPhotoLayout;
    private FlickerImageView mIvCameraPhoto;
    private LoadingItemView mIvCameraClarity;
    private NewUIPTZControlView mFullPtzView;
    private ConstraintLayout cameraVideoOperaCL;
    private ChronometerLayout mTimerLayout;
    private ImageView mCameraIvOverlay;
    /**
     * Tab bar children, assigned in initTabView. They stay null until initView has run, so the
     * enable-state methods that read them only work after the views are bound.
     */
    private View muteView, snapView, speakView, recordView, fullView;
    private ImageView fullScreenSpeakView;
    private CallingLayout callingLayout;
    private LinearLayout cameraBottomLl;
    private RippleGroupView mRipSpeaking;
    private MobileNetworkTipLayout mobileNetworkTipLayout;
    private MobileNetworkTipLayout lowElectricTipLayout;
    private TuyaCameraView mVideoView;
    private TabViewLayout mTabViewLayout;
    private LinearLayout guideLl;
    /**
     * True from a long press on a speak button until that touch lifts or is cancelled. While it is
     * set, the overflow menu button in onOptionsItemSelected is ignored.
     */
    private boolean isSpeakLongClick;
    private FrameLayout actionBarFl;
    /**
     * Filled in lazily by getCameraFloatWindowService. When the lookup gives null, the overlay
     * button is not made visible or bound, and the float-window calls are skipped.
     */
    private AbsCameraFloatWindowService mCameraFloatWindowService;

    /**
     * Listener for the landscape PTZ pad. Each arrow sends one direction to the presenter, and
     * lifting the finger stops the motion. fullScreen attaches it for PTZ devices and
     * portraitScreen detaches it. allControllerBtnEnableState swaps it for null while controls are
     * disabled.
     */
    private NewUIPTZControlView.OnPTZTouchLisenter ptzTouchLisenter = new NewUIPTZControlView.OnPTZTouchLisenter() {
        @Override
        public void onLeft() {
            mPresenter.setPointDirection(PTZDirection.LEFT);
        }

        @Override
        public void onRight() {
            mPresenter.setPointDirection(PTZDirection.RIGHT);
        }

        @Override
        public void onUp() {
            mPresenter.setPointDirection(PTZDirection.UP);
        }

        @Override
        public void onDown() {
            mPresenter.setPointDirection(PTZDirection.DOWN);
        }

        @Override
        public void onTouchEventUp() {
            mPresenter.stopPTZ();
        }
    };
    /**
     * Set by an animation's start callback and cleared by its end callback. While it is set,
     * playAni refuses to start another animation.
     */
    private boolean isAnimation = false;
    /**
     * Each of the two tips below is shown at most once per activity instance, because these flags
     * are never reset.
     */
    private boolean isShowNetTip;
    private boolean isShowLowElectricTip;
    /**
     * The siren menu item. It stays null until onPrepareOptionsMenu runs, and every siren method
     * checks it first.
     */
    private MenuItem stateItem;
    /**
     * Animated icon of the siren item. It is replaced each time the menu is prepared.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Copy of the last enable state given to the siren item. onOptionsItemSelected drops siren
     * taps while it is false.
     */
    private boolean isSirenClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate. The same theme id is later passed to the settings, local
        // photo and OTA screens opened from this panel.
        CameraUIThemeUtils.setCurrentThemeId(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_newui_panel);
        // The presenter must exist before the toolbar and views are set up, because both read from
        // it: the device name, PTZ support and the SDK provider.
        initPresenter();
        if (mPresenter.checkCameraInit()) {
            initToolbar();
            initView();
        } else {
            // When the check fails, initToolbar and initView never run, so every view field stays
            // null while the activity finishes.
            finish();
        }
        AudioUtils.getModel(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Closes the floating player, when that service exists, each time this activity becomes
        // visible.
        if (null != getCameraFloatWindowService()) {
            getCameraFloatWindowService().closeFloatWindow();
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        actionBarFl = (FrameLayout) findViewById(R.id.action_bar_layout);
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#1B1B1B"));
        mTBTitleView = (TextView) findViewById(R.id.tb_title_view);
        mTBTitleView.setText(mPresenter.getDeviceName());
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white,null);
        // The toolbar's own title is blanked before setSupportActionBar, so only the custom title
        // view shows the device name.
        getToolBar().setTitle("");
        setSupportActionBar(getToolBar());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.camera_panel_menu_toolbar, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // A new AnimationDrawable is loaded every time the menu is prepared. Before that, the
        // running state and alpha of the previous drawable are read and then applied to the new
        // one. This keeps the siren animation and its dimmed look (alpha 102 while disabled)
        // across menu refreshes. The first time, there is no earlier drawable, so the alpha is 255
        // and the animation is not started.
        stateItem = menu.findItem(R.id.action_state);
        boolean sirenPlaying = null != animationDrawable && animationDrawable.isRunning();
        int sirenAlpha = null == animationDrawable ? 255 : animationDrawable.getAlpha();
        animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.camera_station_signal_animation);
        stateItem.setIcon(animationDrawable);
        animationDrawable.setAlpha(sirenAlpha);
        if (sirenPlaying) startSignalPlay();
        if (null != mPresenter) {
            // The siren item shows only when the presenter reports siren support. Until the
            // presenter exists, the visibility from the menu resource is kept.
            stateItem.setVisible(mPresenter.isSupportAlertSiren());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_qrcode) {
            // Menu taps are swallowed during hold-to-talk.
            if (isSpeakLongClick) return true;
            MenuPopUtil menuPopUtil = new MenuPopUtil();
            // The popup gets the presenter's sleep and multi-view flags. Each entry runs only
            // after checkRecordingAction confirms, so every exit from the panel passes the
            // presenter's recording check first.
            menuPopUtil.showPopWindow(this, mToolBar, mPresenter.issupportSleep(), mPresenter.isShowMultiView(), new MenuPopUtil.MenuItemCallback() {
                @Override
                public void reviewCall() {
                    mPresenter.checkRecordingAction(new RecordDialogConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // keepConnect is called before opening playback and before opening
                            // settings, but not before the message center, photos or multi-view.
                            mPresenter.keepConnect();
                            UrlRouterUtils.gotoCameraPlaybackActivity(CameraPanelActivity.this, mDevId);
                        }
                    });
                }

                @Override
                public void messageCall() {
                    mPresenter.checkRecordingAction(new RecordDialogConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            UrlRouterUtils.gotoCameraMessageCenter(CameraPanelActivity.this, mDevId, null);
                        }
                    });
                }

                @Override
                public void setCall() {
                    mPresenter.checkRecordingAction(new RecordDialogConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            mPresenter.keepConnect();
                            UrlRouterUtils.gotoCameraPanelMoreActivity(CameraPanelActivity.this, mDevId, CameraUIThemeUtils.getCurrentThemeId());
                        }
                    });
                }

                @Override
                public void photoCall() {
                    mPresenter.checkRecordingAction(new RecordDialogConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            UrlRouterUtils.gotoLocalVideoPhoto(CameraPanelActivity.this, mDevId, CameraUIThemeUtils.getCurrentThemeId());
                        }
                    });
                }

                @Override
                public void privacyCall() {
                    mPresenter.checkRecordingAction(new RecordDialogConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // Sleep can only be toggled while the device is online; otherwise the
                            // user gets an offline toast.
                            if (isDeviceOnline()) {
                                mPresenter.deviceSleepClick();
                            } else {
                                ToastUtil.showTipToast(AppUtils.getContext(), R.string.equipment_offline, R.drawable.camera_alert_tip);
                            }
                        }
                    });
                }

                @Override
                public void multiviewCall() {
                    mPresenter.checkRecordingAction(new RecordDialogConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            // onActivityResult checks for request code 10000 and mutes the panel
                            // when multi-view returns.
                            UrlRouterUtils.gotoCameraMultiPanelActivity(CameraPanelActivity.this, mDevId, null, 10000);
                        }
                    });
                }
            });
        } else if (item.getItemId() == R.id.action_state) {
            // Taps are ignored while allControllerBtnEnableState has the controls disabled.
            if (!isSirenClick) return true;
            // Switching the siren off takes effect at once. Switching it on goes through a
            // confirmation dialog first, and cancelling that dialog does nothing.
            if (mPresenter.isOpenAlertSiren()) {
                mPresenter.requestAlertSiren(false);
            } else {
                FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.ipc_alert_siren_dialog), "",
                        new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                mPresenter.requestAlertSiren(true);
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
            }
        } else {
            // Every other item, including the home arrow, goes through onBackPressed and therefore
            // through its recording check.
            onBackPressed();
        }
        return true;
    }

    private boolean isDeviceOnline() {
        return mPresenter.isDeviceOnline();
    }


    private void initView() {
        guideLl = (LinearLayout) findViewById(R.id.guide_ll);
        mFullPtzView = findViewById(R.id.camera_full_ptz);
        mRipSpeaking = (RippleGroupView) findViewById(R.id.camera_rgv_single_speaking);
        mIvCameraPhoto = (FlickerImageView) findViewById(R.id.camera_iv_photo);
        mTvWifiSignal = (TextView) findViewById(R.id.camera_tv_wifi);
        mFullToolBar = (CameraFullToolBar) findViewById(R.id.camera_full_screen_too_bar);
        mCameraPhotoLayout = (PhotoLayout) findViewById(R.id.camera_photo_layout);
        mobileNetworkTipLayout = (MobileNetworkTipLayout) findViewById(R.id.camera_network_layout);
        lowElectricTipLayout = (MobileNetworkTipLayout) findViewById(R.id.camera_low_electric_layout);
        // The photo button of the portrait photo layout sends its taps to rxOnClick, where the
        // photo ids open the local photo screen.
        RXClickUtils.clickView(mCameraPhotoLayout.getPhotoBtn(), this);
        initCameraFulltoolBar();
        mLoadingImageView = (LoadingImageView) findViewById(R.id.camera_loading_img);
        mTimerLayout = (ChronometerLayout) findViewById(R.id.camera_record_ly);
        cameraVideoOperaCL = (ConstraintLayout) findViewById(R.id.camera_video_opera_cl);
        mIvCameraClarity = (LoadingItemView) findViewById(R.id.iv_camera_clarity);
        RXClickUtils.clickView(mIvCameraClarity, this);
        mCameraIvOverlay = (ImageView) findViewById(R.id.camera_iv_overlay);
        // The overlay button is shown and bound only when the float-window service is found.
        if (null != getCameraFloatWindowService()) {
            mCameraIvOverlay.setVisibility(View.VISIBLE);
            RXClickUtils.clickView(mCameraIvOverlay, this);
        }
        mVideoView = (TuyaCameraView) findViewById(R.id.camera_video_view);
        // The callback is registered before the view is created. Its onCreated hands the render
        // view to the presenter, and its videoViewClick passes taps on the video to the presenter.
        mVideoView.setViewCallback(callback);
        mVideoView.createVideoView(mPresenter.getSdkProvider());
        // Swipe-to-pan on the video is wired up only for PTZ devices. onCancel stops the motion,
        // just as lifting off the landscape pad does.
        if (mPresenter.isSupportPTZ()) {
            mVideoView.supportRenderDirection(new OnRenderDirectionCallback() {
                @Override
                public void onLeft() {
                    mPresenter.setPointDirection(PTZDirection.LEFT);
                }

                @Override
                public void onRight() {
                    mPresenter.setPointDirection(PTZDirection.RIGHT);
                }

                @Override
                public void onUp() {
                    mPresenter.setPointDirection(PTZDirection.UP);
                }

                @Override
                public void onDown() {
                    mPresenter.setPointDirection(PTZDirection.DOWN);
                }

                @Override
                public void onCancel() {
                    mPresenter.stopPTZ();
                }
            });
        }
        callingLayout = (CallingLayout) findViewById(R.id.camera_ll_speaking);
        mTabViewLayout = (TabViewLayout) findViewById(R.id.camera_tab_layout);
        mCameraFullScreenOperateLayout = (CameraFullScreenOperateLayout) findViewById(R.id.camera_full_screen_ol);
        initCameraFullOperate();
        initTabView();
        cameraBottomLl = (LinearLayout) findViewById(R.id.camera_bottom);
        // The panel always starts with the portrait sizing.
        requestVideoLayout(true);
        // The transaction is kept in a field because destroyPanel() checks it before removing the fragment. A
        // new fragment is added only when none exists yet.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (null == cameraCloudPlatformFragment) {
            cameraCloudPlatformFragment = CameraCloudPlatformFragment.getInstance(mDevId);
            fragmentTransaction.add(R.id.camera_tab_more_layout, cameraCloudPlatformFragment).commit();
        } else {
            fragmentTransaction.show(cameraCloudPlatformFragment);
        }
    }

    /**
     * Shows the guide on first use only. The flag defaults to true and is cleared when the guide
     * is tapped away. This runs from showCameraLiveUI, so every time live play starts, visibility
     * is read again from preferences and the click listener is replaced.
     */
    private void initGuideView() {
        final SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(this, "CameraPanelActivity_tip");
        boolean flag = sharedPreferencesUtil.getBooleanValue("isFirst", true);
        if (flag) {
            guideLl.setVisibility(View.VISIBLE);
        } else {
            guideLl.setVisibility(View.GONE);
        }

        guideLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideLl.setVisibility(View.GONE);
                sharedPreferencesUtil.putBooleanValue("isFirst", false);
            }
        });
    }

    private void initCameraFullOperate() {
        // Snapshot, record and talk in the full-screen operate layout all send their taps to
        // rxOnClick. The talk view is kept in a field because changeBtTalkbackStatus rewires it
        // later.
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_snapshot_btn), this);
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_record_btn), this);
        fullScreenSpeakView = (ImageView) mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_talk_btn);
        RXClickUtils.clickView(fullScreenSpeakView, this);
    }

    /**
     * The full-screen toolbar's back, mute and clarity buttons are handled in rxOnClick.
     */
    private void initCameraFulltoolBar() {
        RXClickUtils.clickView(mFullToolBar.getChildView(R.id.camera_toolbar_back), this);
        RXClickUtils.clickView(mFullToolBar.getChildView(R.id.camera_full_mute), this);
        RXClickUtils.clickView(mFullToolBar.getChildView(R.id.camera_full_clarity), this);
    }

    private void initTabView() {
        muteView = mTabViewLayout.getChildView(R.id.camera_iv_mute);
        snapView = mTabViewLayout.getChildView(R.id.camera_iv_snapshot);
        speakView = mTabViewLayout.getChildView(R.id.camera_iv_speaker);
        recordView = mTabViewLayout.getChildView(R.id.camera_iv_record);
        fullView = mTabViewLayout.getChildView(R.id.camera_iv_fullscreen);
        RXClickUtils.clickView(muteView, this);
        RXClickUtils.clickView(snapView, this);
        RXClickUtils.clickView(speakView, this);
        RXClickUtils.clickView(recordView, this);
        RXClickUtils.clickView(fullView, this);
    }

    /**
     * Updates the speaker icon for the given call mode.
     */
    @Override
    public void changeCallmodeView(int callmode) {
        // Mode 1 and any unknown value both show the single-speak icon; only mode 2 shows the
        // two-way icon.
        if (1 == callmode) {
            mTabViewLayout.setImage(R.id.camera_iv_speaker, R.drawable.camera_speak, "");
        } else if (2 == callmode) {
            mTabViewLayout.setImage(R.id.camera_iv_speaker, R.drawable.camera_double_speak, "");
        } else {
            mTabViewLayout.setImage(R.id.camera_iv_speaker, R.drawable.camera_speak, "");
        }
    }

    @Override
    public void updateWifiSignal(String rssi) {
        // Empty input hides the signal text in any orientation.
        if (TextUtils.isEmpty(rssi)) {
            mTvWifiSignal.setVisibility(View.GONE);
        } else if (mPresenter.isPortrait()) {
            try {
                int rssiValue = Integer.parseInt(rssi);
                // Examples: "120" or "99" makes the string empty and hides the view; "75" becomes
                // "75%"; "-60" becomes "-60dBm"; "0" becomes "0dBm", because only positive values
                // get a percent sign.
                if (rssiValue >= 99) {
                    rssi = "";
                } else {
                    if (rssiValue > 0) {
                        rssi = rssiValue + "%";
                    } else {
                        rssi = rssiValue + "dBm";
                    }
                }

            } catch (NumberFormatException e) {
                // Text that is not a number is shown unchanged with a percent sign, so "abc"
                // becomes "abc%".
                rssi = rssi + "%";
            }
            if (TextUtils.isEmpty(rssi)) {
                mTvWifiSignal.setVisibility(View.GONE);
            } else {
                mTvWifiSignal.setText(String.format("%s  %s", getString(R.string.ipc_panel_netstatus_signal), rssi));
                mTvWifiSignal.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sizes the video, the loading overlay and the snapshot image together. It does nothing while
     * mVideoView is still unbound.
     */
    private void requestVideoLayout(boolean isProtrait) {
        if (null == mVideoView) return;
        if (isProtrait) {
            int width = WidgetUtils.getScreenWidth(this);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
            layoutParams.width = width;
            // The height is a 16:9 frame plus 88dp, and the frame uses integer division. For a
            // width of 1080 the frame is 1080*9/16 = 607, and dip2px(88) is then added.
            layoutParams.height = (width * 9 / 16) + DensityUtil.dip2px(88);
            layoutParams.topMargin = 0;
            mVideoView.setLayoutParams(layoutParams);
            // The loading view and the snapshot image get the same params object as the video, so
            // all three cover exactly the same area.
            mLoadingImageView.setLayoutParams(layoutParams);
            mIvCameraPhoto.setLayoutParams(layoutParams);
            cameraBottomLl.setVisibility(View.VISIBLE);
        } else {
            // In landscape all three views fill the parent, and the bottom bar is hidden.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = 0;
            mVideoView.setLayoutParams(layoutParams);
            mLoadingImageView.setLayoutParams(layoutParams);
            mIvCameraPhoto.setLayoutParams(layoutParams);
            cameraBottomLl.setVisibility(View.GONE);
        }
        mVideoView.requestLayout();
    }

    private void initPresenter() {
        mPresenter = new CameraPanelPresenter(this, mDevId,this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The presenter works out the new orientation and calls screenViewConfigurationChanged
        // back.
        mPresenter.onConfigurationChanged(newConfig);
    }

    @Override
    public void screenViewConfigurationChanged(boolean isPortrait) {
        if (isPortrait) {
            portraitScreen();
        } else {
            fullScreen();
        }
        // Any snapshot preview is hidden on every orientation switch, once both photo views are
        // bound.
        if (null == mCameraPhotoLayout || null == mIvCameraPhoto) return;
        mCameraPhotoLayout.setVisibility(View.GONE);
        mIvCameraPhoto.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Codes 10 and 11 each show their own short toast when the first result is not granted. A
        // grant triggers nothing here, and other codes are ignored.
        switch (requestCode) {
            case 10:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    com.tuya.smart.utils.ToastUtil.shortToast(this, getString(R.string.pps_not_storage));
                }
                break;
            case 11:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    com.tuya.smart.utils.ToastUtil.shortToast(this, getString(R.string.pps_not_recording));
                }
                break;
        }
    }

    /**
     * Shows or hides a view by animating it. The final visibility is set only when the animation
     * ends, so a view that is being hidden stays visible while it slides out.
     */
    private void playAni(final View view, int aniId, final int visibility) {
        Animation animation = AnimationUtils.loadAnimation(this, aniId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(visibility);
                isAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Returns without animating while another playAni animation is running or the view is
        // null. In that case the target visibility is never applied.
        if(isAnimation || null==view){
            return;
        }
        view.startAnimation(animation);

    }

    @Override
    public void dissmissPhoto() {
        mIvCameraPhoto.setVisibility(View.GONE);
    }

    @Override
    public void screenToolBarShow(boolean isShow) {
        // The top toolbar and the bottom operate layout slide in or out together.
        // isScreenOperatorVisible and muteView rely on the toolbar's resulting visibility.
        if (isShow) {
            playAni(mFullToolBar, R.anim.camera_push_down_in, View.VISIBLE);
            playAni(mCameraFullScreenOperateLayout, R.anim.camera_newui_push_up_in, View.VISIBLE);
        } else {
            playAni(mFullToolBar, R.anim.camera_push_up_out, View.GONE);
            playAni(mCameraFullScreenOperateLayout, R.anim.camera_newui_push_down_out, View.GONE);
        }
    }

    @Override
    public void screenFullPtzShow(boolean isShow) {
        if (isShow) {
            playAni(mFullPtzView, R.anim.camera_push_left_in, View.VISIBLE);
        } else {
            playAni(mFullPtzView, R.anim.camera_push_left_out, View.GONE);
        }
    }

    /**
     * Turning off fitsSystemWindows on the content root and adding FLAG_FULLSCREEN let the video
     * extend under the status bar.
     */
    private void fullScreen() {
        ((ViewGroup) findViewById(Window.ID_ANDROID_CONTENT)).getChildAt(0)
                .setFitsSystemWindows(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // These window changes are applied even when the views are not bound. The view updates
        // below are skipped in that case.
        if (null == actionBarFl || null == mFullPtzView || null == mTvWifiSignal || null == callingLayout
                || null == cameraVideoOperaCL || null == mIvCameraClarity) return;
        actionBarFl.setVisibility(View.GONE);
        requestVideoLayout(false);
        if (mPresenter.isSupportPTZ()) {
            mFullPtzView.setVisibility(View.VISIBLE);
            mFullPtzView.setOnPTZTouchLisenter(ptzTouchLisenter);
        } else {
            mFullPtzView.setVisibility(View.GONE);
        }
        // The calling banner follows the presenter's two-way talk state, here and in
        // portraitScreen.
        if (mPresenter.isDoubleTalking()) {
            callingLayout.setVisibility(View.VISIBLE);
            callingLayout.startCalling(this);
        } else {
            callingLayout.stopCalling();
            callingLayout.setVisibility(View.GONE);
        }
        cameraVideoOperaCL.setVisibility(View.GONE);
        mIvCameraClarity.setVisibility(View.GONE);
        mTvWifiSignal.setVisibility(View.GONE);
        // The presenter is told about the full-screen switch only after the layout has been
        // changed.
        mPresenter.showFullScreen();
    }

    /**
     * Reverses fullScreen. It clears the fullscreen flag, restores the action bar and the portrait
     * controls, hides the landscape overlays, removes the presenter's hide-screen handle, and
     * resizes the video back to 16:9 plus 88dp.
     */
    public void portraitScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (null == actionBarFl || null == mFullToolBar || null == mCameraFullScreenOperateLayout
                || null == cameraVideoOperaCL || null == mIvCameraClarity || null == mTvWifiSignal) return;
        actionBarFl.setVisibility(View.VISIBLE);
        mFullToolBar.setVisibility(View.GONE);
        mCameraFullScreenOperateLayout.setVisibility(View.GONE);
        // The pad is hidden and its listener removed only for PTZ devices, since fullScreen
        // attaches the listener only for them.
        if (mPresenter.isSupportPTZ() && null != mFullPtzView) {
            mFullPtzView.setVisibility(View.GONE);
            mFullPtzView.setOnPTZTouchLisenter(null);
        }
        cameraVideoOperaCL.setVisibility(View.VISIBLE);
        mIvCameraClarity.setVisibility(View.VISIBLE);
        mTvWifiSignal.setVisibility(View.VISIBLE);
        if (mPresenter.isDoubleTalking() && null != callingLayout) {
            callingLayout.setVisibility(View.VISIBLE);
            callingLayout.startCalling(this);
        }
        mPresenter.removeHideScreenHandle();
        requestVideoLayout(true);
    }


    @Override
    public void showVideoLoading(int stateC, int errorInfo) {
        // The loading view takes a state code and the text of a resource id.
        mLoadingImageView.setState(stateC, getString(errorInfo));
        // State 3 binds the error text and state 0 binds the wake-up text to rxOnClick. Both of
        // those ids call doRetry there.
        if (stateC == 3) {
            RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        } else if (stateC == 0) {
            RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_wake_up), this);
        }
    }

    @Override
    public void updateTitle(String DpName) {
        mTBTitleView.setText(DpName);
    }

    @Override
    public void noDeviceOnline() {
        // The offline case uses state 4 with the offline text and disables every control.
        mLoadingImageView.setState(4, getString(R.string.equipment_offline));
        allControllerBtnEnableState(false);
    }

    @Override
    public void versionCheckSuccCallback(final String versionName, final UpgradeInfoBean upgradeInfoBean) {
        // For upgrade type 2 the dialog gets no cancel text, and the boolean argument is false.
        // Every other type gets the cancel text and true. Confirming opens the OTA screen with the
        // current theme id.
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.firmware_has_upgrade_title)
                , getString(R.string.new_version_title, versionName) + "\n" + upgradeInfoBean.getDesc()
                , getString(R.string.firmware_upgrade_now)
                , 2 == upgradeInfoBean.getUpgradeType() ? null : getString(R.string.cancel)
                , 2 != upgradeInfoBean.getUpgradeType()
                , new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object object) {
                        UrlRouterUtils.gotoOTAPanel(CameraPanelActivity.this, mDevId, CameraUIThemeUtils.getCurrentThemeId());
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object object) {
                        return true;
                    }
                });
    }

    @Override
    public void showFormatSDCardDialog() {
    }

    @Override
    public void showPhoto(String filePath, String tipStr) {
        // In portrait the photo and tip go to the photo layout under the video. In landscape the
        // photo is shown over the video, made tappable to open local photos, and handed to the
        // presenter to be dismissed after 3000 ms.
        if (mPresenter.isPortrait()) {
            mCameraPhotoLayout.loadImage(filePath, tipStr);
        } else {
            mIvCameraPhoto.loadImage(filePath);
            mPresenter.dismissPhotoDelay(3000L);
            RXClickUtils.clickView(mIvCameraPhoto, this);
        }
    }

    @Override
    public void startSnapshot() {
        if (mPresenter.isPortrait()) {
            // Portrait only plays an alpha animation on the snapshot view.
            mIvCameraPhoto.alphaAnimation();
        } else {
            // Any pending dismissal is cleared first. Example on a 1920x1080 landscape screen: top
            // = 0.25 * 1080 = 270, and end = 0.33 * 1920 - 75 = 558.6, which the cast turns into
            // 558.
            mPresenter.dismissPhotoHandle();
            int width = WidgetUtils.getScreenWidth(this);
            int height = WidgetUtils.getScreenHeight(this);
            float top = 0.25f * height;
            float end = 0.33f * width - 75;
            mIvCameraPhoto.setFlickerAnimation((int) end, (int) top);
        }
    }

    @Override
    public void startVideoSnapshot() {
        // Only landscape animates here. The top offset is negative, so on a 1080-high screen it is
        // -270, the opposite of the +270 in startSnapshot, while end is computed the same way.
        if(mPresenter.isPortrait())return;
        mPresenter.dismissPhotoHandle();
        int width = WidgetUtils.getScreenWidth(this);
        int height = WidgetUtils.getScreenHeight(this);
        float top = -0.25f * height;
        float end = 0.33f * width - 75;
        mIvCameraPhoto.setFlickerAnimation((int) end, (int) top);
    }

    @Override
    public void errorCameraLiveUI(int levelString, int errorString) {
        // Both arguments are string resource ids and are resolved here. The error text becomes a
        // retry target through rxOnClick.
        mLoadingImageView.setErrorState(getString(levelString), getString(errorString));
        allControllerBtnEnableState(false);
        RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
    }

    @Override
    public void errorMonitorUI(int levelString, int errorString) {
        mLoadingImageView.setErrorState(getString(levelString), getString(errorString));
        RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        allControllerBtnEnableState(false);
    }

    @Override
    public void showCameraLiveUI() {
        // State 2 with no text marks live play. The controls are re-enabled and the first-use
        // guide is checked.
        mLoadingImageView.setState(2, null);
        allControllerBtnEnableState(true);
        initGuideView();
        // The mobile-data tip is shown once per activity, when NetworkUtil reports the connection
        // type "gprs".
        if (!isShowNetTip && "gprs".equals(NetworkUtil.getNetConnType(AppUtils.getContext()))) {
            mobileNetworkTipLayout.setText(getString(R.string.ipc_play_mobileplay_tips));
            mobileNetworkTipLayout.show();
            isShowNetTip = true;
        }
        // The presenter decides whether to warn about low battery. If it does, it answers through
        // showWirelessElectricity.
        mPresenter.handlerElectricLow();
    }

    private void talkBackClick() {
        mPresenter.talkBackClick();
    }

    @Override
    public void startRecordRefresh() {
        // The timer, the full-screen record button and the tab record icon are updated together.
        // stopRecordRefresh undoes all three.
        mTimerLayout.startRecordRefresh(this);
        mCameraFullScreenOperateLayout.recordState(true);
        mTabViewLayout.setImage(R.id.camera_iv_record, R.drawable.camera_recording, "tuya_ipc_record_on");
    }


    @Override
    public void stopRecordRefresh() {
        mTimerLayout.stopRecordRefresh();
        mCameraFullScreenOperateLayout.recordState(false);
        mTabViewLayout.setImage(R.id.camera_iv_record, R.drawable.camera_record_video, "tuya_ipc_record_off");
    }

    @Override
    public void rxOnClick(View view) {
        // Four talk-related ids all toggle talk through the presenter.
        if (R.id.camera_iv_speaker == view.getId() || R.id.camera_talking_btn == view.getId()
                || R.id.camera_full_talk_btn == view.getId() || R.id.camera_full_talking_btn == view.getId()) {
            talkBackClick();
        } else if (R.id.camera_iv_mute == view.getId()) {
            // The spinner is shown on the mute button that was tapped. muteView later clears it on
            // the toolbar when the full-screen toolbar is visible, and on the tab bar otherwise.
            mTabViewLayout.showMuteLoading(true);
            mPresenter.setMuteValue();
        } else if (R.id.camera_full_mute == view.getId()) {
            mFullToolBar.showMuteLoading(true);
            mPresenter.setMuteValue();
        } else if (R.id.iv_camera_clarity == view.getId()) {
            // The portrait clarity button shows a spinner and acts only when the presenter allows
            // it. The full-screen button calls setVideoClarity without asking.
            if (mPresenter.isClickClarity()) {
                mIvCameraClarity.showLoading();
                mPresenter.setVideoClarity();
            }
        } else if (R.id.camera_full_clarity == view.getId()) {
            mPresenter.setVideoClarity();
        } else if (R.id.camera_iv_snapshot == view.getId() || R.id.camera_full_snapshot_btn == view.getId()) {
            mPresenter.snapshotClick();
        } else if (R.id.camera_iv_record == view.getId() || R.id.camera_full_record_btn == view.getId()) {
            mPresenter.handleRecordClick();
        } else if (R.id.camera_iv_fullscreen == view.getId()) {
            // Only requests landscape. The layout change itself arrives through the presenter's
            // screenViewConfigurationChanged.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (R.id.tv_error == view.getId() || R.id.tv_wake_up == view.getId()) {
            mPresenter.doRetry();
        } else if (R.id.camera_toolbar_back == view.getId()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (R.id.camera_tv_goto_photos == view.getId() || R.id.camera_iv_photo == view.getId()) {
            UrlRouterUtils.gotoLocalVideoPhoto(this, mDevId, CameraUIThemeUtils.getCurrentThemeId());
        } else if (R.id.camera_iv_overlay == view.getId() && !TextUtils.isEmpty(mPresenter.getDevId()) && null != getCameraFloatWindowService()) {
            boolean isSuccess = getCameraFloatWindowService().openFloatWindow(this, mPresenter.getDevId());
            if (isSuccess) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void setClarityView(int clarity) {
        // A value of 2 shows the SD icon on both clarity buttons, and any other value shows HD.
        // showImageView ends the loading state started in rxOnClick.
        ImageView clarityView = (ImageView) mFullToolBar.getChildView(R.id.camera_full_clarity);
        if (clarity == 2) {
            mIvCameraClarity.setImageResource(R.drawable.camera_sd);
            clarityView.setImageResource(R.drawable.camera_sd);
            mIvCameraClarity.setContentDescription("tuya_ipc_sd");
        } else {
            mIvCameraClarity.setImageResource(R.drawable.camera_hd);
            mIvCameraClarity.setContentDescription("tuya_ipc_hd");
            clarityView.setImageResource(R.drawable.camera_hd);
        }

        mIvCameraClarity.showImageView();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void changeBtTalkbackStatus(boolean caller, int callMode) {
        // Mode 2 is tap-to-toggle two-way talk. Long-press handling is removed and taps go to
        // rxOnClick. caller decides whether the calling banner and the speaking icons are shown.
        if (2 == callMode) {
            mTabViewLayout.setLongClickLisener(null, null);
            RXClickUtils.clickView(mTabViewLayout.getChildView(R.id.camera_iv_speaker), this);
            fullScreenSpeakView.setOnLongClickListener(null);
            RXClickUtils.clickView(fullScreenSpeakView, this);
            if (caller) {
                callingLayout.setVisibility(View.VISIBLE);
                callingLayout.startCalling(this);
                mTabViewLayout.setImage(R.id.camera_iv_speaker, R.drawable.camera_double_speaking, "");
                fullScreenSpeakView.setImageResource(R.drawable.camera_full_screen_double_speaking);
            } else {
                callingLayout.setVisibility(View.GONE);
                callingLayout.stopCalling();
                mTabViewLayout.setImage(R.id.camera_iv_speaker, R.drawable.camera_double_speak, "");
                fullScreenSpeakView.setImageResource(R.drawable.camera_full_screen_double_speak);
            }
        } else {
            // Any other mode is hold-to-talk. A long press on the tab speaker or the full-screen
            // talk button starts talking, and the touch listener stops it on release.
            mTabViewLayout.setImage(R.id.camera_iv_speaker, R.drawable.camera_speak, "");
            RXClickUtils.clickView(mTabViewLayout.getChildView(R.id.camera_iv_speaker), null);
            mTabViewLayout.setLongClickLisener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    startSingeSpeaking();
                    showSingleSpeaking();
                    isSpeakLongClick = true;
                    return true;
                }
            }, new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // ACTION_DOWN shows the indicator at once, while the long press fires only
                    // after the hold delay. On up or cancel, talking is stopped only if a long
                    // press started it, so a short tap just hides the indicator. Returning false
                    // leaves the event to the view, so long-press detection still runs.
                    switch (motionEvent.getAction()) {

                        case MotionEvent.ACTION_DOWN:
                            mRipSpeaking.showMonidicator();
                            break;

                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            if (isSpeakLongClick) {
                                stopSingleSpeaking();
                                isSpeakLongClick = false;
                            }
                            mRipSpeaking.dismissMonidicator();
                            mRipSpeaking.setVisibility(View.GONE);
                            break;
                    }
                    return false;
                }
            });
            fullScreenSpeakView.setImageResource(R.drawable.camera_full_screen_talk);
            // The tap listener is removed so that a tap does not toggle talk while in hold mode.
            fullScreenSpeakView.setOnClickListener(null);
            fullScreenSpeakView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    startSingeSpeaking();
                    showSingleSpeaking();
                    isSpeakLongClick = true;
                    return true;
                }
            });
            fullScreenSpeakView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {

                        case MotionEvent.ACTION_DOWN:
                            mRipSpeaking.showMonidicator();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            if (isSpeakLongClick) {
                                stopSingleSpeaking();
                                isSpeakLongClick = false;
                            }
                            mRipSpeaking.dismissMonidicator();
                            mRipSpeaking.setVisibility(View.GONE);
                            break;
                    }
                    return false;
                }
            });
        }
        // The full-screen operate layout is told about the talk state in both modes.
        mCameraFullScreenOperateLayout.talkState(caller);
    }

    private void showSingleSpeaking() {
        mRipSpeaking.showWaveAnimation();
    }

    @Override
    public void stopSingleSpeaking() {
        mRipSpeaking.clearWaveAnimation();
        mTabViewLayout.setViewDescription(R.id.camera_iv_speaker, "tuya_ipc_talk_off");
        speakControlBtnEnable(true);
        mRipSpeaking.setVisibility(View.GONE);
        mPresenter.setMuteOPenValueByStopSingleSpeaking();
    }

    @Override
    public void stopSingleSpeakingWithOutMute() {
        mRipSpeaking.clearWaveAnimation();
        mRipSpeaking.setVisibility(View.GONE);
    }

    /**
     * Disables mute, snapshot, record and clarity during hold-to-talk, then starts talk through
     * the same presenter call that a tap uses.
     */
    private void startSingeSpeaking() {
        mRipSpeaking.showMonidicator();
        mTabViewLayout.setViewDescription(R.id.camera_iv_speaker, "tuya_ipc_talk_on");
        speakControlBtnEnable(false);
        talkBackClick();
    }

    @Override
    public void setClarityViewFail() {
        mIvCameraClarity.showImageView();
    }

    @Override
    public void muteView(int value) {
        ImageView muteView = (ImageView) mFullToolBar.getChildView(R.id.camera_full_mute);
        if (value == 0) {
            mTabViewLayout.setImage(R.id.camera_iv_mute, R.drawable.camera_unmute, "tuya_ipc_speaker_on");
            muteView.setImageResource(R.drawable.camera_unmute);
        } else {
            muteView.setImageResource(R.drawable.camera_mute);
            mTabViewLayout.setImage(R.id.camera_iv_mute, R.drawable.camera_mute, "tuya_ipc_speaker_off");
        }
        if (isScreenOperatorVisible()) {
            mFullToolBar.showMuteLoading(false);
        } else {
            mTabViewLayout.showMuteLoading(false);
        }
    }

    @Override
    public boolean isScreenOperatorVisible() {
        return mFullToolBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void otherControllerBtnEableByRecordState(final boolean caller) {
        muteView.setEnabled(caller);
        snapView.setEnabled(caller);
        speakView.setEnabled(caller);
        fullView.setEnabled(caller);
        mIvCameraClarity.setEnabled(caller);
        mCameraFullScreenOperateLayout.otherControllerEnableByRecordState(caller);
        mFullToolBar.otherControllerEnableState(caller);
        muteView.setAlpha(caller ? 1f : 0.5f);
        snapView.setAlpha(caller ? 1f : 0.5f);
        speakView.setAlpha(caller ? 1f : 0.5f);
        fullView.setAlpha(caller ? 1f : 0.5f);
        mIvCameraClarity.setAlpha(caller ? 1f : 0.5f);
    }

    /**
     * Unlike the record variant, this leaves the speak and full-screen buttons active, and it
     * disables record instead.
     */
    private void speakControlBtnEnable(boolean caller) {
        muteView.setEnabled(caller);
        snapView.setEnabled(caller);
        recordView.setEnabled(caller);
        mIvCameraClarity.setEnabled(caller);
        muteView.setAlpha(caller ? 1f : 0.5f);
        snapView.setAlpha(caller ? 1f : 0.5f);
        recordView.setAlpha(caller ? 1f : 0.5f);
        mIvCameraClarity.setAlpha(caller ? 1f : 0.5f);
        mCameraFullScreenOperateLayout.otherControllerEnableBySpeakState(caller);
        mFullToolBar.otherControllerEnableState(caller);
    }

    @Override
    public void allControllerBtnEnableState(boolean caller) {
        muteView.setEnabled(caller);
        snapView.setEnabled(caller);
        speakView.setEnabled(caller);
        recordView.setEnabled(caller);
        fullView.setEnabled(caller);
        mCameraIvOverlay.setEnabled(caller);
        muteView.setAlpha(caller ? 1f : 0.5f);
        snapView.setAlpha(caller ? 1f : 0.5f);
        speakView.setAlpha(caller ? 1f : 0.5f);
        recordView.setAlpha(caller ? 1f : 0.5f);
        fullView.setAlpha(caller ? 1f : 0.5f);
        mCameraIvOverlay.setAlpha(caller ? 1f : 0.5f);
        mCameraFullScreenOperateLayout.allControllerEnableByPlayState(caller);
        mFullToolBar.otherControllerEnableState(caller);
        mFullPtzView.setOnPTZTouchLisenter(caller ? ptzTouchLisenter : null);
        if (!caller) {
            callingLayout.setVisibility(View.GONE);
            mRipSpeaking.dismissMonidicator();
            mRipSpeaking.setVisibility(View.GONE);
            mTimerLayout.stopRecordRefresh();
        }
        if (null != stateItem) {
            isSirenClick = caller;
            stateItem.setEnabled(caller);
            stateItem.getIcon().setAlpha(caller ? 255 : 102);
            if (caller)
                updateAlertSirenState(mPresenter.isOpenAlertSiren());
        }
    }

    @Override
    public void updateAlertSirenState(boolean alert) {
        // Does nothing until onPrepareOptionsMenu has created the siren item.
        if (null != stateItem) {
            if (alert) {
                startSignalPlay();
            } else {
                stopSignalPlay();
            }
        }
    }

    @Override
    public void showWirelessElectricity() {
        // Skips the tip if its layout is not bound or the tip has already been shown once.
        if (null == lowElectricTipLayout || isShowLowElectricTip) return;
        lowElectricTipLayout.setText(getString(R.string.ipc_preview_low_battery_hint));
        lowElectricTipLayout.show();
        isShowLowElectricTip = true;
    }

    @Override
    public boolean isPlayInFloatWindow(String uuid) {
        // Without the float-window service this always reports false.
        if (null != getCameraFloatWindowService()) {
            return getCameraFloatWindowService().isPlayInFloatWindow(uuid);
        }
        return false;
    }

    @Override
    public void initSystemBarColor() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screen-on flag is held only between onResume and onPause.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mVideoView.onPause();
        mPresenter.onPause();
        // When the activity is finishing, the first teardown step runs here, before onDestroy.
        if (isFinishing()) {
            destroyPanel();
        }
    }

    private boolean isDestroyed = false;

    /**
     * Teardown is split across two calls. The first call, from onPause while finishing or else
     * from onDestroy, only sets the flag and drops the cloud platform fragment. Only a later call
     * reaches mPresenter.onDestroy(). When onPause made no first call, onDestroy makes both, so
     * the presenter is torn down in either case.
     */
    private void destroyPanel() {
        if (isDestroyed) {
            if (null != mPresenter) {
                mPresenter.onDestroy();
            }
            return;
        }
        isDestroyed = true;
        if (null != fragmentTransaction && null != cameraCloudPlatformFragment) {
            getSupportFragmentManager().beginTransaction().remove(cameraCloudPlatformFragment).commitAllowingStateLoss();
            cameraCloudPlatformFragment = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The monitor is set up again from the current render view on every resume, in addition to
        // the set-up from onCreated.
        mPresenter.generateMonitor(mVideoView.createdView());
        mVideoView.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        if (!isDestroyed) {
            destroyPanel();
        }
        destroyPanel();
        super.onDestroy();
    }


    /**
     * Field initializers run at construction, so this callback is already set when initView passes
     * it to the video view.
     */
    private AbsVideoViewCallback callback = new AbsVideoViewCallback() {
        @Override
        public void onCreated(Object view) {
            // Gives the newly created render view to the presenter.
            mPresenter.generateMonitor(view);
        }

        @Override
        public void videoViewClick() {
            mPresenter.videoViewClick();
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000 is the multi-view request code from the menu. On return the presenter pauses with
        // mute, and the icons are set to muted with value 1.
        if (requestCode == 10000) {
            mPresenter.onPauseMuteWithUpdateMuteValue();
            muteView(1);
        }
    }

    @Override
    public void showToast(int resId, int toastFlag) {
        int icon;
        // Flag 0 shows the success icon, 1 the error icon, and any other value the alert icon. The
        // toast is pinned to the top with a y offset of dip2px(102).
        if (toastFlag == 0) {
            icon = R.drawable.camera_success_tip;
        } else if (toastFlag == 1) {
            icon = R.drawable.camera_error_tip;
        } else {
            icon = R.drawable.camera_alert_tip;
        }
        ToastUtil.showTipToast(this, resId, icon, 0, Gravity.TOP, 0, DensityUtil.dip2px(72 + 30));
    }
    /**
     * Both are set in initView and read in destroyPanel, which removes the fragment and sets it
     * back to null.
     */
    private FragmentTransaction fragmentTransaction;
    private CameraCloudPlatformFragment cameraCloudPlatformFragment;

    @Override
    protected String getPageName() {
        return TAG;
    }

    public void addPointAnimation() {
        // Only asks the presenter. The visible result comes back through showAddPointView.
        mPresenter.addPoint();
    }

    @Override
    public void showAddPointView(String filePath) {
        mIvCameraPhoto.loadImage(filePath);
        int width = WidgetUtils.getScreenWidth(this);
        int height = WidgetUtils.getScreenHeight(this);
        // Example: width 1080, height 2160, and dip2px giving 264 for 88 and 180 for 60. Then
        // videoHeight = 607 + 264 = 871, top = 2160 - 435 - 180 = 1545, and end = 135. The image
        // flies from the origin to that point over 700 ms.
        int videoHeight = (width * 9 / 16) + DensityUtil.dip2px(88);
        int top = height - videoHeight / 2 - DensityUtil.dip2px(60);
        int end = (int) (0.125 * width);
        mIvCameraPhoto.setFlickerAnimation(0f, 0f, end, top, 700L);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the presenter's recording check, and the real back runs only inside
        // onConfirm.
        mPresenter.checkRecordingAction(new RecordDialogConfirmCallback() {
            @Override
            public void onConfirm() {
                CameraPanelActivity.super.onBackPressed();
            }
        });
    }

    /**
     * Lets a caller run its callback behind the same recording check. Nothing happens while the
     * presenter is null.
     */
    public void isRecording(RecordDialogConfirmCallback callback) {
        if (null != mPresenter) {
            mPresenter.checkRecordingAction(callback);
        }
    }

    private void startSignalPlay() {
        // Does nothing when the icon does not exist yet or is already animating.
        if (null == animationDrawable || animationDrawable.isRunning()) return;
        animationDrawable.start();
    }

    private void stopSignalPlay() {
        if (null == animationDrawable || !animationDrawable.isRunning()) return;
        animationDrawable.stop();
        // Resetting to frame 0 leaves the stopped icon on its first frame instead of wherever the
        // animation stopped.
        animationDrawable.selectDrawable(0);
    }

    private AbsCameraFloatWindowService getCameraFloatWindowService() {
        // Looks the service up only while no instance is held, so a null result is looked up again
        // on the next call.
        if (null == mCameraFloatWindowService) {
            mCameraFloatWindowService = (AbsCameraFloatWindowService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraFloatWindowService.class.getName());
        }
        return mCameraFloatWindowService;
    }

}
