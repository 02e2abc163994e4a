/*
 * Drives the cloud-recording playback screen: it builds the views, forwards every user action to a
 * CameraCloudPresenter, and implements the ICameraCloudView callbacks through which that presenter
 * pushes state back into the UI. Three inputs choose what plays: the day list, the time-range list
 * and a drag on the time bar. Each goes through the presenter's checkRecordingAction, so only its
 * onStop branch starts new playback. Drags on the time bar store a selected interval in
 * mSelectStartTime/mSelectEndTime, and the delete and download buttons later read it. Orientation
 * changes are reported to the presenter, and presenter teardown is guarded so it runs once from
 * onPause or onDestroy.
 */
package com.tuya.smart.ipc.cloud.panel.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.bean.CloudDayBean;
import com.tuya.smart.camera.base.bean.TimeRangeBean;
import com.tuya.smart.camera.base.callback.RecordCallback;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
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
import com.tuya.smart.camera.uiview.view.FlickerImageView;
import com.tuya.smart.camera.uiview.view.MobileNetworkTipLayout;
import com.tuya.smart.camera.uiview.view.PhotoLayout;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.camera.utils.TimeZoneUtils;
import com.tuya.smart.ipc.cloud.panel.R;
import com.tuya.smart.ipc.cloud.panel.adapter.CloudDayListAdapter;
import com.tuya.smart.ipc.cloud.panel.adapter.TimeRangeListAdapter;
import com.tuya.smart.ipc.cloud.panel.presenter.CameraCloudPresenter;
import com.tuya.smart.ipc.cloud.panel.view.ICameraCloudView;
import com.tuya.smart.ipc.panel.api.AbsCameraFloatWindowService;
import com.tuya.smart.utils.WidgetUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Camera cloud playback activity
 */
public class CameraCloudActivity extends BaseCameraActivity implements ICameraCloudView, RXClickUtils.IRxCallback, CameraCloudVideoController.OnChildClickListener {
    private TextView mTitleView;
    private LoadingImageView mLoadingImageView;
    private RelativeLayout mVideoLayout;
    private ChronometerLayout mTimer;
    private TuyaCameraView mVideoView;
    private TextView cloudOverWarning;
    private RelativeLayout cameraVideoOperaRl;

    private ImageView mCloudMuteView;
    private ImageView mCloudFullScreenView;

    private FlickerImageView mIvCameraPhoto;
    private PhotoLayout mCameraPhotoLayout;
    private MobileNetworkTipLayout mobileNetworkTipLayout;

    private RecyclerView mDayListView;
    private CloudDayListAdapter cloudDayListAdapter;

    private FrameLayout mTimeBarViewFl;
    private CloudTimebarView mTimerBarView;

    private RecyclerView mTimeRangeListView;
    private TimeRangeListAdapter mTimeRangeAdapter;
    private TextView mNoMotionDetectionTv;

    private CameraCloudVideoController mCameraVideoController;

    private LinearLayout emptyContentLl;
    private TextView emptyTxt;
    private Button emptyBtn;
    private CameraFullToolBar cameraFullToolBar;
    private CameraFullScreenOperateLayout mCameraFullScreenOperateLayout;

    private ImageView mFullPlayBtn;

    private CameraCloudVideoOpera mCameraCloudVideoOpera;

    private CameraCloudPresenter mPresenter;
    private View.OnClickListener onBackClickListener;

    /**
     * Set by destroyPanel so the presenter is torn down once, even though both onPause (when
     * finishing) and onDestroy call it.
     */
    private boolean isDestroyed = false;
    /**
     * Start time of the range to preselect, read from the launching intent; -1 means no
     * preselection.
     */
    private int timeRangeBeanStartTime;
    /**
     * Bounds of the interval dragged on the time bar; showTimeBarSelectView(false) resets both to
     * 0, and delete or download sends them to the presenter.
     */
    private long mSelectStartTime;
    private long mSelectEndTime;
    /**
     * Shared between the plain progress dialog and the download dialog; dismissProgress nulls it
     * so the next show builds a new one.
     */
    private CloudProgressView mProgressView;

    /**
     * Plays a tapped row of the time-range list and marks that row as the only selected one.
     */
    private TimeRangeListAdapter.OnItemClickListener mOnTimeRangeClickListener = new TimeRangeListAdapter.OnItemClickListener() {
        @Override
        public void onClick(final TimeRangeBean timeRangeBean, final int position) {
            // Taps are ignored while the time bar shows its selection area for delete or download.
            if (null != mTimerBarView && mTimerBarView.isSelectTimeArea()) {
                return;
            }
            // The row changes only in onStop; onContinue does nothing, so the earlier selection
            // and playback stay.
            mPresenter.checkRecordingAction(new RecordCallback() {
                @Override
                public void onStop() {
                    mPresenter.playByTimeRangeData(timeRangeBean);
                    List<TimeRangeBean> timeRangeList = mPresenter.getTimeRangeList();
                    // Sets the status of every item in the presenter's list, not only the tapped
                    // one, so at most one row is marked SELECT after the loop.
                    for (int i = 0; i < timeRangeList.size(); i++) {
                        if (i == position) {
                            timeRangeList.get(i).setStatus(TimeRangeBean.STATUS.SELECT);
                        } else {
                            timeRangeList.get(i).setStatus(TimeRangeBean.STATUS.UN_SELECT);
                        }
                    }
                    mTimeRangeAdapter.updateData(timeRangeList, mPresenter.getEncryptKey());
                    mTimeRangeAdapter.notifyDataSetChanged();
                }

                @Override
                public void onContinue() {
                }
            });
        }
    };

    /**
     * Reacts to drags on the time bar: controls are disabled while dragging and a new clip is
     * played when the drag ends.
     */
    private CloudTimebarView.OnBarMoveListener mOnRulerMoveListener = new CloudTimebarView.OnBarMoveListener() {
        // Pending one-second timer that restores button states after a drag ending with no new
        // position; a new drag cancels it.
        private Disposable restoreBtnState;

        @Override
        public void onBarMove(long startTime, long endTime, long currentTime) {
            // Cancelling here stops an earlier timer from re-enabling buttons in the middle of a
            // new drag.
            if (restoreBtnState != null && !restoreBtnState.isDisposed()) {
                restoreBtnState.dispose();
            }

            // While recording only the non-record controls are disabled, so the record button
            // stays usable.
            if (mPresenter.isRecording()) {
                otherControllerBtnEableState(false);
            } else {
                allControllerBtnEnableState(false);
            }
        }

        @Override
        public void onBarActionDown() {
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBarMoveFinish(long startTime, long endTime, final long currentTime) {

            // All three values equal to -1 marks a drag that picked no new position; the button
            // state is then restored after a one-second delay instead of starting playback.
            if (-1 == startTime && -1 == endTime && -1 == currentTime) {
                restoreBtnState = Observable
                        .timer(1, TimeUnit.SECONDS)
                        .observeOn(
                                AndroidSchedulers.mainThread()
                        ).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Recording keeps the non-record controls off; play state 4 enables
                        // controls and shows the paused icons; play state 3 only enables them; any
                        // other state leaves everything disabled.
                        if (mPresenter.isRecording()) {
                            otherControllerBtnEableState(false);
                        } else if (mPresenter.getPlayState() == 4) {
                            allControllerBtnEnableState(true);
                            videoOnPause();
                        } else if (mPresenter.getPlayState() == 3) {
                            allControllerBtnEnableState(true);
                        } else {
                            allControllerBtnEnableState(false);
                        }
                        // Every branch ends here, so the bar can query data again whichever state
                        // was found.
                        mTimerBarView.setCanQueryData();
                    }
                });
                return;
            }


            // Read before checkRecordingAction, which may stop the recording, so onStop re-enables
            // the set of controls that matched the state when the drag ended.
            final boolean recording = mPresenter.isRecording();
            mPresenter.checkRecordingAction(new RecordCallback() {
                @Override
                public void onStop() {
                    if (recording) {
                        otherControllerBtnEableState(true);
                    } else {
                        allControllerBtnEnableState(true);
                    }
                    TimePieceBean timePieceBean = new TimePieceBean();
                    // TimePieceBean takes int values, so the long start, play and end times are
                    // cast.
                    timePieceBean.setStartTime((int) startTime);
                    timePieceBean.setPlayTime((int) currentTime);
                    timePieceBean.setEndTime((int) endTime);
                    mPresenter.playByTimePieceData(timePieceBean);
                    mTimerBarView.setCanQueryData();
                }

                @Override
                public void onContinue() {
                    // Even when the user keeps recording and no new clip plays, the bar is allowed
                    // to query again.
                    mTimerBarView.setCanQueryData();
                }
            });
        }
    };
    private boolean isShowNetTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter must exist before initView, which reads its SDK provider and wires
        // listeners that call it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_newui_camera_cloud);
        initPresenter();
        initToolbar();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Any floating camera window is closed on each start, when the service is registered.
        AbsCameraFloatWindowService service = (AbsCameraFloatWindowService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraFloatWindowService.class.getName());
        if (service != null) {
            service.closeFloatWindow();
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mTitleView = (TextView) findViewById(R.id.tb_title_view);
        mTitleView.setText(getPageName());
        // The presenter is told first; the activity's onBackPressed may then only close the
        // time-bar selection instead of leaving.
        onBackClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onBackPressed();
                onBackPressed();
            }
        };
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, onBackClickListener);
    }


    private void initPresenter() {
        // Reads the start time to preselect; a value of 0 is treated like a missing extra.
        // Example: 0 becomes -1, 3600 stays 3600.
        mPresenter = new CameraCloudPresenter(this, mDevId, this);

        timeRangeBeanStartTime = getIntent().getIntExtra("extra_position", -1);

        if (timeRangeBeanStartTime == 0) {
            timeRangeBeanStartTime = -1;
        }
        mPresenter.setTimeRangeBeanStartTime(timeRangeBeanStartTime);
    }

    /**
     * Finds and wires all views. requestVideoLayout runs last because it sets layout params on
     * mIvCameraPhoto and mLoadingImageView, which must be assigned by then.
     */
    private void initView() {
        cloudOverWarning = (TextView) findViewById(R.id.camera_cloud_over_warning);
        RXClickUtils.clickView(cloudOverWarning, this);
        mNoMotionDetectionTv = (TextView) findViewById(R.id.tv_camera_cloud_no_time_range);
        cameraVideoOperaRl = (RelativeLayout) findViewById(R.id.camera_cloud_opera_rl);
        mCloudMuteView = (ImageView) findViewById(R.id.iv_camera_cloud_mute);
        RXClickUtils.clickView(mCloudMuteView, this);
        mCloudFullScreenView = (ImageView) findViewById(R.id.iv_cloud_full_screen);
        RXClickUtils.clickView(mCloudFullScreenView, this);

        mDayListView = (RecyclerView) findViewById(R.id.rv_day_list);
        initDayRecyclerView();

        mTimeRangeListView = (RecyclerView) findViewById(R.id.rv_cloud_record_list);
        initTimeRangeRecyclerView();

        mTimeBarViewFl = (FrameLayout) findViewById(R.id.camera_cloud_time_fl);
        mTimerBarView = (CloudTimebarView) findViewById(R.id.camera_cloud_time_bar);
        initTimeBarView();

        mIvCameraPhoto = (FlickerImageView) findViewById(R.id.camera_iv_photo);
        mCameraPhotoLayout = (PhotoLayout) findViewById(R.id.camera_photo_layout);
        mobileNetworkTipLayout = (MobileNetworkTipLayout) findViewById(R.id.camera_network_layout);

        mLoadingImageView = (LoadingImageView) findViewById(R.id.camera_cloud_loading_img);
        mVideoLayout = (RelativeLayout) findViewById(R.id.cloud_video_layout);
        mTimer = (ChronometerLayout) findViewById(R.id.camera_record_ly);
        mVideoView = (TuyaCameraView) findViewById(R.id.camera_cloud_video_view);
        // The callback is set before createVideoView; its onCreated passes the created view to the
        // presenter.
        mVideoView.setViewCallback(callback);
        mVideoView.createVideoView(mPresenter.getSdkProvider());
        mCameraVideoController = (CameraCloudVideoController) findViewById(R.id.camera_cloud_controller);
        mCameraCloudVideoOpera = (CameraCloudVideoOpera) findViewById(R.id.camera_cloud_opera);
        initController();
        cameraFullToolBar  = (CameraFullToolBar)findViewById(R.id.camera_full_screen_tool_bar);
        initCameraFullToolBar();
        mCameraFullScreenOperateLayout = (CameraFullScreenOperateLayout)findViewById(R.id.camera_full_screen_ol);
        initCameraFullOperate();

        mFullPlayBtn  = (ImageView) findViewById(R.id.iv_camera_full_play);
        RXClickUtils.clickView(mFullPlayBtn, this);
        initEmptyView();
        requestVideoLayout(true);
    }

    /**
     * In full screen only the back button is wired; the mute and clarity buttons of the
     * full-screen toolbar are hidden.
     */
    private void initCameraFullToolBar(){
        RXClickUtils.clickView(cameraFullToolBar.getChildView(R.id.camera_toolbar_back),this);
        cameraFullToolBar.getChildView(R.id.camera_full_mute).setVisibility(View.GONE);
        cameraFullToolBar.getChildView(R.id.camera_full_clarity).setVisibility(View.GONE);
    }

    /**
     * The talk button of the full-screen layout serves as the mute toggle: rxOnClick sends its
     * clicks to setMuteValue, and it starts with the mute icon.
     */
    private void initCameraFullOperate() {
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_snapshot_btn),this);
        RXClickUtils.clickView(mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_record_btn),this);
        ImageView mImageView = (ImageView) mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_talk_btn);
        mImageView.setBackgroundResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_operate_bg).resourceId);
        mImageView.setImageResource(ThemeUtils.getTypedValueByAttribute(CameraCloudActivity.this, com.tuya.smart.camera.uiview.R.attr.camera_mute).resourceId);
        RXClickUtils.clickView(mImageView,this);
    }

    /**
     * The ruler uses the device's time zone, so times shown match the camera and not the phone.
     */
    private void initTimeBarView() {
        mTimerBarView.initData();
        mTimerBarView.setUnitMode(TuyaTimelineUnitMode.Mode_600);
        mTimerBarView.setTimeZone(TimeZoneUtils.getTimeZone(this, mDevId));
        mTimerBarView.setOnBarMoveListener(mOnRulerMoveListener);
        // The dragged interval is only stored here; it is used when delete-select or download is
        // clicked.
        mTimerBarView.setOnSelectedTimeListener(new CloudTimebarView.OnSelectedTimeListener() {
            @Override
            public void onDragging(long startTime, long endTime) {
                mSelectStartTime = startTime;
                mSelectEndTime = endTime;
            }
        });
    }

    private void initDayRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDayListView.setLayoutManager(linearLayoutManager);
        mDayListView.setContentDescription("tuya_ipc_cloud_date");
        // The listener keeps the activity through a weak reference so the adapter does not hold it
        // strongly.
        cloudDayListAdapter = new CloudDayListAdapter(this, new OnCloudItemClickListener(this));
        mDayListView.setAdapter(cloudDayListAdapter);
    }


    private void initTimeRangeRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mTimeRangeListView.setLayoutManager(linearLayoutManager);
        mTimeRangeAdapter = new TimeRangeListAdapter(this, mDevId, mOnTimeRangeClickListener);
        mTimeRangeListView.setAdapter(mTimeRangeAdapter);
    }

    private void initEmptyView() {
        emptyContentLl = (LinearLayout) findViewById(R.id.empty_content_ll);
        emptyTxt = (TextView) findViewById(R.id.empty_content);
        emptyBtn = (Button) findViewById(R.id.storage_opera_btn);
        RXClickUtils.clickView(emptyBtn, this);
    }

    private void initController() {
        mCameraVideoController.setOnChildClickListener(this);
        mCameraVideoController.getChildView(R.id.iv_cloud_snapshot).setContentDescription("tuya_ipc_cloud_snap");
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("tuya_ipc_cloud_record");
        mCameraVideoController.getChildView(R.id.iv_cloud_play).setContentDescription("tuya_ipc_cloud_play");
        RXClickUtils.clickView(mCameraCloudVideoOpera.getChildView(R.id.ll_cloud_delete_today), this);
        RXClickUtils.clickView(mCameraCloudVideoOpera.getChildView(R.id.ll_cloud_download), this);
        RXClickUtils.clickView(mCameraCloudVideoOpera.getChildView(R.id.ll_cloud_delete_select), this);
    }

    /**
     * Sizes the video area. In portrait the width is the screen width and the height is a 16:9
     * frame plus 88dp, e.g. a 1080 px screen gives 1080*9/16 = 607 px plus dip2px(88). In
     * landscape all three views fill the parent (-1 is MATCH_PARENT).
     */
    private void requestVideoLayout(boolean isPortrait) {
        if (null == mVideoLayout) {
            return;
        }
        if (isPortrait) {
            int screenWidth = com.tuya.smart.utils.WidgetUtils.getScreenWidth(this);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoLayout.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth * 9 / 16 + DensityUtil.dip2px(88);
            layoutParams.topMargin = 0;

            mVideoLayout.setLayoutParams(layoutParams);
            // The same LayoutParams instance is set on the video layout, the photo view and the
            // loading view.
            mIvCameraPhoto.setLayoutParams(layoutParams);
            mLoadingImageView.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            layoutParams.topMargin = 0;
            mVideoLayout.setLayoutParams(layoutParams);
            mLoadingImageView.setLayoutParams(layoutParams);
            mIvCameraPhoto.setLayoutParams(layoutParams);
        }
        mVideoLayout.requestLayout();
    }

    @Override
    public void showVideoLoading(int state, int cameraMessage) {
        if (state == 3) {
            mLoadingImageView.setErrorState(getString(cameraMessage), getString(R.string.ipc_panel_monitor_retry));
            RXClickUtils.clickView(mLoadingImageView.getChildView(R.id.tv_error), this);
        } else {
            mLoadingImageView.setState(state, getString(cameraMessage));
        }
    }

    @Override
    public void showNoCloudDataView(int status) {
        switch (status) {
            case 0:
            case 10002:
                emptyContentLl.setVisibility(View.VISIBLE);
                emptyTxt.setText(R.string.ipc_cloudstorage_noDataTips);
                emptyBtn.setVisibility(View.GONE);
                break;
            case 10001:
                emptyContentLl.setVisibility(View.VISIBLE);
                emptyTxt.setText(R.string.ipc_cloudstorage_status_off);
                emptyBtn.setText(R.string.ipc_cloud_subscribe_now);
                emptyBtn.setVisibility(View.VISIBLE);
                break;
            case 10004:
                emptyContentLl.setVisibility(View.GONE);
                cloudOverWarning.setVisibility(View.VISIBLE);
                // The presenter is asked to remove the banner later; disMissCloudTip hides it.
                mPresenter.dismissDelayedExpiredCloudTip();
                break;
            case 10005:
                emptyContentLl.setVisibility(View.VISIBLE);
                emptyTxt.setText(R.string.ipc_live_page_cstorage_expired);
                emptyBtn.setText(R.string.ipc_cstorage_button_renew);
                emptyBtn.setVisibility(View.VISIBLE);
                break;
            case 10006:
                emptyContentLl.setVisibility(View.GONE);
                ToastUtil.showToast(this, R.string.network_error);
                break;
            default:
                emptyContentLl.setVisibility(View.GONE);
                break;
        }
        // Toolbar colours depend on the outcome above: a visible empty panel under the old camera
        // theme gets a white toolbar, dark back icon and black title; every other case gets a
        // transparent toolbar with white icon and title.
        if (emptyContentLl.getVisibility() == View.VISIBLE &&
                CameraUIThemeUtils.getCurrentThemeResId() == com.tuya.smart.camera.base.R.style.oldCameraTheme) {
            setDisplayHomeAsUpEnabled(R.drawable.tysmart_back, onBackClickListener);
            if (mToolBar != null) {
                mToolBar.setBackgroundColor(Color.WHITE);
            }
            mTitleView.setTextColor(Color.BLACK);
        } else {
            setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, onBackClickListener);
            if (mToolBar != null) {
                mToolBar.setBackgroundColor(Color.TRANSPARENT);
            }
            mTitleView.setTextColor(Color.WHITE);
        }


    }

    @Override
    public void updateDayListView() {
        cloudDayListAdapter.updateData(mPresenter.getCloudDays());
        cloudDayListAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSelectDayView(int position) {
        if (null != mDayListView) {
            mDayListView.scrollToPosition(position);
        }
    }

    @Override
    public void initCloudTimerBar(CloudDayBean dayBean) {
        if (null != mTimerBarView) {
            mTimerBarView.setCurrentTimeConfig(dayBean.getCurrentStartDayTime() * 1000L);
        }
    }

    /**
     * Marks the item whose start time equals timeRangeBeanStartTime as selected and scrolls to it.
     * If none match, such as with -1, all items are unselected and the list scrolls to 0; if
     * several match, the last one sets the scroll position. The statuses are written into the
     * passed list.
     */
    @Override
    public void updateTimeRangeListView(List<TimeRangeBean> timeRangeBeans, String mEncryptKey) {
        if (null != timeRangeBeans && timeRangeBeans.size() != 0) {
            mNoMotionDetectionTv.setVisibility(View.GONE);
            mTimeRangeListView.setVisibility(View.VISIBLE);

            int position = 0;

            for (int i = 0; i < timeRangeBeans.size(); i++) {
                if (timeRangeBeans.get(i).getStartTime() == timeRangeBeanStartTime) {
                    timeRangeBeans.get(i).setStatus(TimeRangeBean.STATUS.SELECT);
                    position = i;
                } else {
                    timeRangeBeans.get(i).setStatus(TimeRangeBean.STATUS.UN_SELECT);
                }
            }

            mTimeRangeAdapter.updateData(timeRangeBeans, mEncryptKey);
            mTimeRangeAdapter.notifyDataSetChanged();
            mTimeRangeListView.scrollToPosition(position);
        } else {
            showTimeRangNull();
        }
    }

    @Override
    public void showTimeRangNull() {
        mNoMotionDetectionTv.setVisibility(View.VISIBLE);
        mNoMotionDetectionTv.setText(R.string.ipc_motion_detected_no_data);
        mTimeRangeListView.setVisibility(View.GONE);
    }

    /**
     * Passes false to the ruler's setQueryNewVideoData flag; videoOnResume passes the same value.
     */
    @Override
    public void clearTimeViewPieceData() {
        mTimerBarView.setQueryNewVideoData(false);
    }

    @Override
    public void screenViewConfigurationChanged(boolean isPortrait) {
        if (isPortrait) {
            portraitScreen();
        } else {
            fullScreen();
        }
        // hide PhotoLayout
        mCameraPhotoLayout.setVisibility(View.GONE);
        // hide captured photos
        mIvCameraPhoto.setVisibility(View.GONE);
    }

    /**
     * Landscape layout: the root content view stops fitting system windows, the window goes full
     * screen, the action bar and lists are hidden, and the presenter is told last.
     */
    private void fullScreen() {
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.action_bar_layout).setVisibility(View.GONE);
        requestVideoLayout(false);
        cameraVideoOperaRl.setVisibility(View.GONE);
        mDayListView.setVisibility(View.GONE);
        mTimeRangeListView.setVisibility(View.GONE);
        mCameraVideoController.setVisibility(View.GONE);
        // The time bar is pinned to the bottom at 46dp; passing 0 to BELOW removes the portrait
        // anchor below the day list.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTimeBarViewFl.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.BELOW, 0);
        layoutParams.height = DensityUtil.dip2px(46);
        mTimeBarViewFl.setLayoutParams(layoutParams);
        mPresenter.showFullScreen();
    }

    /**
     * Undoes fullScreen. It builds new LayoutParams for the time bar (70dp, below the day list,
     * bottom alignment cleared) rather than editing the landscape ones.
     */
    public void portraitScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.action_bar_layout).setVisibility(View.VISIBLE);
        requestVideoLayout(true);
        cameraVideoOperaRl.setVisibility(View.VISIBLE);
        mDayListView.setVisibility(View.VISIBLE);
        mTimeRangeListView.setVisibility(View.VISIBLE);
        mCameraVideoController.setVisibility(View.VISIBLE);
        cameraFullToolBar.setVisibility(View.GONE);
        mCameraFullScreenOperateLayout.setVisibility(View.GONE);
        mFullPlayBtn.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(70));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.rv_day_list);
        mTimeBarViewFl.setLayoutParams(layoutParams);
    }

    @Override
    public boolean isScreenOperatorVisible() {
        // Reports whether the full-screen controls are currently shown.
        return mCameraFullScreenOperateLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void screenToolBarShow(boolean isShow) {
        if (isShow) {
            playAni(cameraFullToolBar, R.anim.camera_push_down_in, View.VISIBLE);
            playAni(mFullPlayBtn, R.anim.camera_push_left_in, View.VISIBLE);
            playAni(mCameraFullScreenOperateLayout, R.anim.camera_newui_push_up_in, View.VISIBLE);
            playAni(mTimerBarView, R.anim.camera_c_push_up_in, View.VISIBLE);
        } else {
            playAni(cameraFullToolBar, R.anim.camera_push_up_out, View.GONE);
            playAni(mFullPlayBtn, R.anim.camera_push_left_out, View.GONE);
            playAni(mCameraFullScreenOperateLayout, R.anim.camera_newui_push_down_out, View.GONE);
            playAni(mTimerBarView, R.anim.camera_push_down_out, View.GONE);
        }
    }

    @Override
    public void dismissPhoto() {
        mIvCameraPhoto.setVisibility(View.GONE);
    }

    @Override
    public void startSnapshot() {
        if (!mPresenter.isPortrait()) {
            mPresenter.dismissPhotoHandle();
            int screenWidth = com.tuya.smart.utils.WidgetUtils.getScreenWidth(this);
            int screenHeight = com.tuya.smart.utils.WidgetUtils.getScreenHeight(this);
            mIvCameraPhoto.setFlickerAnimation((int) (screenWidth * 0.33f - 75), (int) (screenHeight * 0.33f));
        }
    }

    @Override
    public void startVideoSnapshot() {
        if (!mPresenter.isPortrait()) {
            mPresenter.dismissPhotoHandle();
            int screenWidth = com.tuya.smart.utils.WidgetUtils.getScreenWidth(this);
            int screenHeight = com.tuya.smart.utils.WidgetUtils.getScreenHeight(this);
            mIvCameraPhoto.setFlickerAnimation((int) (screenWidth * 0.33f - 75), -(int) (screenHeight * 0.33f));
        }
    }

    @Override
    public void updateSelectDayView(CloudDayBean dayBean) {
        initCloudTimerBar(dayBean);
        mTimeRangeListView.setVisibility(View.GONE);
    }

    /**
     * True between onAnimationStart and onAnimationEnd; while it is set, playAni starts no new
     * animation.
     */
    private boolean isAnimation = false;

    /**
     * Plays an animation and applies the target visibility when it ends. The time bar is always
     * made visible at the end in portrait, even when a hide was requested. While isAnimation is
     * set the call is dropped, so that view keeps its current visibility.
     */
    private void playAni(final View view, int ani, final int visibility) {
        Animation showDownAni = AnimationUtils.loadAnimation(this, ani);
        showDownAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (view.getId() == R.id.camera_cloud_time_bar && mPresenter.isPortrait()) {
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
        if (!isAnimation) {
            if (view != null) {
                view.startAnimation(showDownAni);
            }
        }
    }

    @Override
    public void showProgress(String message) {
        if (null == mProgressView) {
            mProgressView = new CloudProgressView(this);
        }
        mProgressView.isShowCancel(false);
        mProgressView.setProgressWithAnimation(100, message);
        mProgressView.showDialog();
    }

    @Override
    public void dismissProgress() {
        if (null != mProgressView) {
            mProgressView.onDestroy();
            mProgressView = null;
        }
    }

    @Override
    public void showTimeBarSelectView(boolean show) {
        showTimeBarSelectView(show, true);
    }

    @Override
    public void showTimeBarSelectView(boolean show, boolean isPlay) {
        if (show) {
            mPresenter.pauseVideo();
        } else {
            mCameraCloudVideoOpera.setVisibility(View.GONE);
            mSelectStartTime = 0;
            mSelectEndTime = 0;
            mTimerBarView.showSelectTimeArea(false);
            if (isPlay) {
                mPresenter.resumeVideo();
            }
        }

        mCloudFullScreenView.setEnabled(!show);
        mCloudFullScreenView.setAlpha(show ? 0.5f : 1f);
    }

    @Override
    public void showDownloadStart() {
        if (null == mProgressView) {
            mProgressView = new CloudProgressView(this);
        }
        mProgressView.isShowCancel(true);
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
            String progressTxt;
            try {
                progressTxt = progress < 100 ? String.format(getString(R.string.ipc_cloud_download_precent), progress) : getString(R.string.ipc_cloud_download_complete);
            } catch (Exception e) {
                progressTxt = progress + "%";
            }
            mProgressView.setProgressWithAnimation(progress, progressTxt);
        }
    }

    @Override
    public void errorCameraCloudLiveUI(int errorType) {
        showVideoLoading(4, errorType);
        ImageView imageView = (ImageView) mCameraVideoController.getChildView(R.id.iv_cloud_play);
        imageView.setImageResource(ThemeUtils.getTypedValueByAttribute(CameraCloudActivity.this, R.attr.camera_new_pause).resourceId);
        allControllerBtnEnableState(false);
    }

    @Override
    public void videoOnPause() {
        ImageView imageView = (ImageView) mCameraVideoController.getChildView(R.id.iv_cloud_play);
        imageView.setContentDescription("tuya_ipc_cloud_pause");
        imageView.setImageResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_new_pause).resourceId);

        mCloudMuteView.setEnabled(false);
        mCloudMuteView.setAlpha(0.5f);
        mCameraVideoController.setChildEnabled(false, R.id.iv_cloud_record);
        mFullPlayBtn.setImageResource(R.drawable.camera_full_screen_new_pause);
        mCameraFullScreenOperateLayout.allControllerEnableByPlayState(false);
    }

    @Override
    public void videoOnResume() {
        ImageView imageView = (ImageView) mCameraVideoController.getChildView(R.id.iv_cloud_play);
        imageView.setContentDescription("tuya_ipc_cloud_play");
        imageView.setImageResource(ThemeUtils.getTypedValueByAttribute(this, R.attr.camera_new_play).resourceId);

        mCloudMuteView.setEnabled(true);
        mCloudMuteView.setAlpha(1f);
        mCameraVideoController.setChildEnabled(true, R.id.iv_cloud_record);
        mTimerBarView.setQueryNewVideoData(false);
        mFullPlayBtn.setImageResource(R.drawable.camera_full_screen_new_play);
        mCameraFullScreenOperateLayout.allControllerEnableByPlayState(true);

        if (!isShowNetTip) {
            if ("gprs".equals(NetworkUtil.getNetConnType(AppUtils.getContext()))) {
                mobileNetworkTipLayout.show();
                isShowNetTip = true;
            }
        }
    }

    @Override
    public void disMissCloudTip() {
        cloudOverWarning.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mPresenter.generateMonitor(mVideoView.createdView());
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mPresenter.onPause();
        if (isFinishing()) {
            destroyPanel();
        } else {
            mPresenter.pauseVideo();
        }

    }

    @Override
    protected void onDestroy() {
        destroyPanel();
        super.onDestroy();
    }

    /**
     * Idempotent: the second call, from onDestroy after a finishing onPause, returns at once.
     */
    private void destroyPanel() {
        if (isDestroyed) {
            return;
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }

        isDestroyed = true;
    }

    @Override
    public void muteView(int mute) {
        ImageView mImageView = (ImageView) mCameraFullScreenOperateLayout.getChildView(R.id.camera_full_talk_btn);
        if (mute == 0) {
            mCloudMuteView.setImageResource(R.drawable.camera_unmute);
            mCloudMuteView.setContentDescription("tuya_ipc_cloud_speaker_on");
            mImageView.setImageResource(ThemeUtils.getTypedValueByAttribute(CameraCloudActivity.this, com.tuya.smart.camera.uiview.R.attr.camera_unmute).resourceId);
        } else {
            mCloudMuteView.setImageResource(R.drawable.camera_mute);
            mCloudMuteView.setContentDescription("tuya_ipc_cloud_speaker_off");
            mImageView.setImageResource(ThemeUtils.getTypedValueByAttribute(CameraCloudActivity.this, com.tuya.smart.camera.uiview.R.attr.camera_mute).resourceId);
        }
    }

    @Override
    public void startRecordRefresh() {
        mCameraVideoController.recordState(true);
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("tuya_ipc_cloud_record_on");
        mTimer.startRecordRefresh(this);
        mTimer.setVisibility(View.VISIBLE);
        mCameraFullScreenOperateLayout.recordState(true);
    }

    @Override
    public void stopRecordRefresh() {
        mCameraVideoController.getChildView(R.id.iv_cloud_record).setContentDescription("tuya_ipc_cloud_record_off");
        mTimer.stopRecordRefresh();
        mTimer.setVisibility(View.GONE);
        mCameraVideoController.recordState(false);
        mCameraFullScreenOperateLayout.recordState(false);
    }

    @Override
    public void showToast(int messageId, int type) {

        int mFlag = R.drawable.camera_alert_tip;
        if (type == 0) {
            mFlag = R.drawable.camera_success_tip;
        } else if (type == 1) {
            mFlag = R.drawable.camera_error_tip;
        }
        ToastUtil.showTipToast(this, messageId, mFlag, 0, Gravity.TOP, 0, DensityUtil.dip2px(102));
    }

    @Override
    public void otherControllerBtnEableState(boolean enable) {
        mCameraVideoController.setChildEnabled(enable, R.id.iv_cloud_play, R.id.iv_cloud_snapshot, R.id.iv_cloud_delete, R.id.iv_cloud_download);
        mCloudMuteView.setEnabled(enable);
        mFullPlayBtn.setEnabled(enable);

        if (enable) {
            mFullPlayBtn.setAlpha(1f);
            mCloudMuteView.setAlpha(1);
        } else {
            mFullPlayBtn.setAlpha(0.5f);
            mCloudMuteView.setAlpha(0.5f);
        }
        mCameraFullScreenOperateLayout.otherControllerEnableByRecordState(enable);
    }

    @Override
    public void allControllerBtnEnableState(boolean enable) {
        mCloudMuteView.setEnabled(enable);

        if (enable) {
            mCloudMuteView.setAlpha(1);
        } else {
            mCloudMuteView.setAlpha(0.5f);
        }
        mCameraVideoController.setChildEnabled(enable, R.id.iv_cloud_snapshot, R.id.iv_cloud_play, R.id.iv_cloud_record, R.id.iv_cloud_delete, R.id.iv_cloud_download);
        mCameraFullScreenOperateLayout.allControllerEnableByPlayState(enable);
        mFullPlayBtn.setEnabled(enable);
        mFullPlayBtn.setAlpha(enable ? 1f : 0.5f);

        if (!enable) {
            mTimer.stopRecordRefresh();
        }
    }

    @Override
    public void updateTimerRuler(final List<TimePieceBean> timePieceBeans, final long time) {
        mTimerBarView.setRecordDataExistTimeClipsList(timePieceBeans);
        mTimerBarView.setCurrentTimeInMillisecond(time);
    }

    @Override
    public void updateTimerRulerCurrentTime(long time) {
        mTimerBarView.setCurrentTimeInMillisecond(time);
    }


    @Override
    public void showPhoto(String filePath, String tipStr) {
        if (mPresenter.isPortrait()) {
            mCameraPhotoLayout.loadImage(filePath, tipStr);
            RXClickUtils.clickView(mCameraPhotoLayout.getPhotoBtn(), this);
        } else {
            mIvCameraPhoto.loadImage(filePath);
            mPresenter.dismissPhotoDelay(3000);
            RXClickUtils.clickView(mIvCameraPhoto, this);
        }
    }

    /**
     * Value passed to the video view on the next tap; it flips after each tap.
     */
    private boolean autoRotation = true;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void rxOnClick(View view) {
        if (R.id.iv_camera_cloud_mute == view.getId() || R.id.camera_full_talk_btn == view.getId()) {
            mPresenter.setMuteValue();
        } else if (R.id.iv_cloud_full_screen == view.getId()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else if (R.id.camera_toolbar_back == view.getId()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (R.id.camera_full_snapshot_btn == view.getId()) {
            mPresenter.snapshotClick();
        } else if (R.id.camera_full_record_btn == view.getId()) {
            mPresenter.handleRecordClick();
        } else if (R.id.iv_camera_full_play == view.getId()) {
            mPresenter.pauseOrResumeVideo();
        } else if (R.id.tv_error == view.getId()) {
            // Retry replays with a null piece and closes the selection without resuming, so the
            // replay itself controls playback.
            mPresenter.playByTimePieceData(null);
            showTimeBarSelectView(false, false);
        } else if (R.id.camera_tv_goto_photos == view.getId() || R.id.camera_iv_photo == view.getId()) {
            UrlRouterUtils.gotoLocalVideoPhoto(this, mDevId, CameraUIThemeUtils.getCurrentThemeId());
        } else if (R.id.camera_cloud_over_warning == view.getId()) {
            mPresenter.gotoHybridCloudActivity();
        } else if (R.id.storage_opera_btn == view.getId()) {
            mPresenter.gotoHybridCloudActivity();
        } else if (R.id.ll_cloud_delete_today == view.getId()) {
            mPresenter.deleteToday();
        } else if (R.id.ll_cloud_delete_select == view.getId()) {
            mPresenter.deleteSelect(mSelectStartTime, mSelectEndTime);
        } else if (R.id.ll_cloud_download == view.getId()) {
            mPresenter.downloadSelect(mSelectStartTime, mSelectEndTime);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != mTimerBarView) {
            mTimerBarView.setChangeOrientation(true, newConfig.orientation);
        }

        mPresenter.onConfigurationChanged(newConfig);
    }

    /**
     * Receives video view events: the created surface goes to the presenter, and each tap toggles
     * auto-rotation before the presenter handles the click.
     */
    private AbsVideoViewCallback callback = new AbsVideoViewCallback() {
        @Override
        public void onCreated(Object o) {
            mPresenter.generateMonitor(o);
            mVideoView.setEapilViewTemple(mDevId, 4);
            mVideoView.setEapilViewMode(0);
        }

        @Override
        public void videoViewClick() {
            mVideoView.setAutoRotation(autoRotation);
            // The first tap passes true and then stores false, so taps alternate the value sent.
            autoRotation = !autoRotation;
            mPresenter.videoViewClick();
        }
    };

    protected String getPageName() {
        return getString(R.string.ipc_cloudstorage_title);
    }

    @Override
    public void onBackPressed() {
        if (null != mTimerBarView && mTimerBarView.isSelectTimeArea()) {
            showTimeBarSelectView(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCameraVideoControllerChildClick(@IdRes int childViewId) {
        if (childViewId == R.id.iv_cloud_play) {
            mPresenter.pauseOrResumeVideo();
        } else if (childViewId == R.id.iv_cloud_snapshot) {
            mPresenter.snapshotClick();
        } else if (childViewId == R.id.iv_cloud_record) {
            mPresenter.handleRecordClick();
        } else if (childViewId == R.id.iv_cloud_delete) {
            showTimeBarSelectView(true);
            mPresenter.deleteToday();
        } else if (childViewId == R.id.iv_cloud_download) {
            mTimerBarView.showSelectTimeArea(true);
            mTimerBarView.setSelectTimeAreaRange(10, 600);
            mCameraCloudVideoOpera.setVisibility(View.VISIBLE);
            mCameraCloudVideoOpera.showDownloadView();
            showTimeBarSelectView(true);
        }
    }

    /**
     * Static with a weak reference, so the day adapter never keeps a finished activity alive.
     */
    private static class OnCloudItemClickListener implements CloudDayListAdapter.OnItemClickListener {

        private WeakReference<CameraCloudActivity> activityWeak;

        public OnCloudItemClickListener(CameraCloudActivity activity) {
            this.activityWeak = new WeakReference<>(activity);
        }

        @Override
        public void onClick(final CloudDayBean dayBean) {
            // Clicks arriving after the activity was collected are dropped.
            if (activityWeak == null || activityWeak.get() == null) {
                return;
            }

            if (null != activityWeak.get().mTimerBarView && activityWeak.get().mTimerBarView.isSelectTimeArea()) {
                return;
            }
            // The day changes only if the user agrees to stop any running recording; onContinue
            // leaves the current day.
            activityWeak.get().mPresenter.checkRecordingAction(new RecordCallback() {
                @Override
                public void onStop() {
                    activityWeak.get().mPresenter.selectCloudDay(dayBean);
                }

                @Override
                public void onContinue() {

                }
            });
        }
    }
}
