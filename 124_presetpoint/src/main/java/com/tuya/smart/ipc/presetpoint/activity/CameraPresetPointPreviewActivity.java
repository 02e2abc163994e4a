/*
 * Live preview for one preset point. It lets the user steer the camera with the PTZ pad and zoom
 * controls, then save the current position under that point from the toolbar menu. onCreate builds
 * the toolbar, sizes the video area, and reads the point from the intent. It then creates the
 * presenter, which supplies the video view's SDK provider and rotates the camera to the point.
 * Touch listeners are wired only after that, because they depend on what the presenter reports the
 * device supports. Lifecycle events and retry taps are forwarded to the presenter. The presenter
 * drives the loading overlay through the view-interface callbacks at the end.
 */
package com.tuya.smart.ipc.presetpoint.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.camera.uiview.loading.LoadingImageView;
import com.tuya.smart.camera.uiview.utils.ThemeUtils;
import com.tuya.smart.camera.uiview.view.NewUIPTZControlView;
import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.ipc.presetpoint.R;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointPreviewContract;
import com.tuya.smart.ipc.presetpoint.present.CameraPresetPointPreviewPresenter;
import com.tuya.smart.utils.WidgetUtils;

public class CameraPresetPointPreviewActivity extends BaseCameraActivity implements CameraPresetPointPreviewContract.ICameraPresetPointPreviewView, RXClickUtils.IRxCallback {

    private RelativeLayout mVideoLayout;
    private TuyaCameraView mVideoView;
    private LoadingImageView mLoadingImageView;
    private NewUIPTZControlView ptzControlView;
    private LinearLayout controlLl;
    private ImageView controlEnlargeIv, controlShrinkIv;
    private CameraPresetPointPreviewPresenter mPresenter;

    /**
     * Preset point text taken from the "point" intent extra. It fills the title, is passed to
     * rotatePoint, and is the name saved by the menu action.
     */
    private String point;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        CameraUIThemeUtils.setCurrentThemeId(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_preset_point_preview_activity);
        initToolbar();
        initView();
        initPresenter();
        initListener();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_tool_backimage).resourceId, null);
        // Any toolbar menu item saves the camera's current position under point. Returning true
        // marks the click as handled.
        setMenu(R.menu.camera_preset_menu_toolbar, new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (null != mPresenter) {
                    mPresenter.setPresetSet(point);
                }
                return true;
            }
        });
    }

    private void initView() {
        mVideoLayout = findViewById(R.id.cloud_video_layout);
        mVideoView = findViewById(R.id.camera_video_view);
        mVideoView.setViewCallback(callback);
        mLoadingImageView = findViewById(R.id.camera_loading_img);
        ptzControlView = findViewById(R.id.ptz_control);
        controlLl = findViewById(R.id.cloud_platform_control);
        controlEnlargeIv = findViewById(R.id.cloud_platform_control_enlarge);
        controlShrinkIv = findViewById(R.id.cloud_platform_control_shrink);
        requestVideoLayout();

        //获取预置点项
        point = getIntent().getStringExtra("point");
        // The point text is substituted into the localized "preset item" title string.
        setTitle(String.format(getString(R.string.ipc_settings_preset_item), point));
    }

    /**
     * 重新布局视频区域的大小
     */
    private void requestVideoLayout() {
        int screenWidthPix = WidgetUtils.getScreenWidth(this);
        int cameraHeightPix = screenWidthPix * 9 / 16;
        // Same 16:9 sizing as the list screen; for a width of 720 the height is 720 * 9 / 16 =
        // 405. The parent must be a LinearLayout for the cast to succeed.
        LinearLayout.LayoutParams videoLayoutParams = (LinearLayout.LayoutParams) mVideoLayout.getLayoutParams();
        videoLayoutParams.width = screenWidthPix;
        videoLayoutParams.height = cameraHeightPix;
        videoLayoutParams.topMargin = 0;
        mVideoLayout.setLayoutParams(videoLayoutParams);
        mVideoLayout.requestLayout();
    }

    private void initPresenter() {
        mPresenter = new CameraPresetPointPreviewPresenter(this, mDevId, this);
        // The presenter must exist first, because the video view is built on the SDK provider the
        // presenter exposes.
        mVideoView.createVideoView(mPresenter.getSdkProvider());
        // Rotation to the preset happens only for a non-empty point, so a missing extra leaves the
        // camera where it is.
        if (!TextUtils.isEmpty(point)) {
            mPresenter.rotatePoint(point);
        }
    }


    private void initListener() {
        // When the presenter reports no PTZ support, a null listener is passed, so pad touches
        // send no movement commands.
        ptzControlView.setOnPTZTouchLisenter(mPresenter.isSupportPTZ() ? onPTZTouchListener : null);
        // Any value other than 1, 2 or -1 leaves both axes enabled.
        int directionSupport = mPresenter.supportDirection();
        // 1: left/right only, 2: up/down only, -1: no direction supported
        if (directionSupport == 1) {
            ptzControlView.setNotSupportUD(true);
        } else if (directionSupport == 2) {
            ptzControlView.setNotSupportLR(true);
        } else if (directionSupport == -1) {
            ptzControlView.setNotSupportUD(true);
            ptzControlView.setNotSupportLR(true);
        }

        // Zoom controls appear only when focus is supported; their listeners are attached either
        // way.
        controlLl.setVisibility(mPresenter.isSupportFocus() ? View.VISIBLE : View.GONE);
        // Press and hold to zoom in: ACTION_DOWN starts the zoom and ACTION_UP or ACTION_CANCEL
        // stops it. Returning true claims the gesture, which the view needs in order to receive
        // the later up event.
        controlEnlargeIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPresenter.setFocus(CameraFocus.ENLARGE);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        mPresenter.stopFocus();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
        // Same press-and-hold pattern as enlarge, but zooming out.
        controlShrinkIv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPresenter.setFocus(CameraFocus.SHRINK);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        mPresenter.stopFocus();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Each direction callback starts moving the camera that way, and lifting the finger stops it.
     */
    private NewUIPTZControlView.OnPTZTouchLisenter onPTZTouchListener = new NewUIPTZControlView.OnPTZTouchLisenter() {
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

    @Override
    protected String getPageName() {
        return getString(R.string.ipc_settings_preset_point);
    }


    /**
     * Once the video view reports its render object has been created, the presenter binds the live
     * monitor to it.
     */
    private AbsVideoViewCallback callback = new AbsVideoViewCallback() {
        @Override
        public void onCreated(Object o) {
            super.onCreated(o);
            mPresenter.generateMonitor(o);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the screen awake while the preview is in the foreground; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The monitor is rebound to the already created view on every resume, in addition to the
        // onCreated callback.
        mPresenter.generateMonitor(mVideoView.createdView());
        mVideoView.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mVideoView.onPause();
        mPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        // The null check guards against the presenter never having been set.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void showVideoLoading(int state, int loadInfo) {
        mLoadingImageView.setState(state, getString(loadInfo));
        // State 3 makes the error text tappable and state 0 makes the wake-up text tappable; both
        // taps reach rxOnClick and trigger doRetry.
        if (state == 3) {// 点击错误重试
            RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        } else if (state == 0) {// 点击唤醒
            RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_wake_up), this);
        }
    }

    @Override
    public void errorCameraLiveUI(int resError, int resErrorDetail) {
        mLoadingImageView.setErrorState(getString(resError), getString(resErrorDetail));
        RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
    }

    @Override
    public void noDeviceOnline() {
        // State 4 shows the offline message with no tap handler, so this state offers no retry.
        mLoadingImageView.setState(4, getString(R.string.equipment_offline));
    }

    @Override
    public void showCameraLiveUI() {
        // State 2 is set with no message text.
        mLoadingImageView.setState(2, null);
    }

    @Override
    public void errorMonitorUI(int resFailure, int resFailureDetail) {
        mLoadingImageView.setErrorState(getString(resFailure), getString(resFailureDetail));
        RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
    }

    @Override
    public void rxOnClick(View view) {
        // Only the error and wake-up labels registered in the loading callbacks trigger a retry;
        // any other view is ignored.
        if (R.id.tv_error == view.getId() || R.id.tv_wake_up == view.getId()) {
            mPresenter.doRetry();
        }
    }
}
