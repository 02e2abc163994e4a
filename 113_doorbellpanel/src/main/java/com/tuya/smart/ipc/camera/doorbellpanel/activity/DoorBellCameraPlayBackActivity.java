/*
 * Hosts a doorbell camera's playback screen: a video area sized from the screen width, a vertical
 * list of recorded time pieces, a day label, and mute and full-screen controls. The activity is
 * the view for DoorBellCameraPlaybackPresenter. It builds the presenter first in onCreate because
 * every later setup step reads from it, and the presenter then drives the UI through the
 * IDoorBellCameraPlaybackView callbacks. Taps and touches are forwarded to the presenter, except
 * the full-screen and back buttons, which only request an orientation. The video view's monitor is
 * attached through generateMonitor both when the view is created and on every resume, and the
 * presenter is torn down once when the activity finishes.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.base.utils.DialogUtils;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.timebarview.TimePieceBean;
import com.tuya.smart.camera.uiview.loading.CameraLoadingView;
import com.tuya.smart.camera.uiview.loading.LoadingImageViewButton;
import com.tuya.smart.camera.uiview.view.DrawableTextView;
import com.tuya.smart.camera.uiview.view.ToolBarTitleView;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.adapter.DoorBellCameraPlaybackTimeAdapter;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.DoorBellCameraPlaybackPresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellCameraPlaybackView;
import com.tuya.smart.utils.WidgetUtils;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;
import java.util.Map;

public class DoorBellCameraPlayBackActivity extends BaseCameraActivity implements IDoorBellCameraPlaybackView, View.OnClickListener, TuyaCameraView.CreateVideoViewCallback {
    private static final String TAG = "DoorBellCameraPlayBackActivity";
    //视频宽高比例
    private static final int ASPECT_RATIO_ELEMENT = 9;//比例分子
    private static final int ASPECT_RATIO_DENO = 16;//比例分母
    private DoorBellCameraPlaybackPresenter mPresenter;
    private ToolBarTitleView mTBtitleView;
    private RelativeLayout mRVMediaLayout;
    private TuyaCameraView mVideoView;
    private CameraLoadingView mCameraLoadingView;
    private LoadingImageViewButton mIvMute;
    private ImageView mIvFullScreen;
    private RelativeLayout mRlcontroller;
    private View mVCameraScreenTopBar;
    private RecyclerView mRecyclerView;
    private DoorBellCameraPlaybackTimeAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private DrawableTextView mDtvMonth;
    /**
     * Built lazily by showFormatSDCardDialog and reused on later calls.
     */
    private AlertDialog mDialog;

    /**
     * Starts this screen for a result, passing the device id under the key "extra_camera_uuid".
     */
    public static void gotoDoorBellCameraPlayBackActivity(String devId, Activity activity, int requestCode) {
        Intent intent = new Intent(activity, DoorBellCameraPlayBackActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        ActivityUtils.startActivityForResult(activity, intent, requestCode,0,false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_doorbell_playback);
        // The presenter must exist before initView and initToolbar, which read the SDK provider,
        // day string and device name from it; the storage check runs last, after every view it may
        // update is bound.
        initPresenter();
        initView();
        initToolbar();
        mPresenter.checkDeviceStorage();
    }



    private void initView() {
        mRVMediaLayout = (RelativeLayout) findViewById(R.id.media_layout);
        View thumbNailBack = findViewById(R.id.iv_camera_back);
        thumbNailBack.setOnClickListener(this);

        mVideoView = (TuyaCameraView) findViewById(R.id.tmv_video_view);
        // Registering the callback before createVideoView lets onCreated forward the created view
        // to the presenter.
        mVideoView.setCameraViewCallback(this);
        mVideoView.createVideoView(mPresenter.getSdkProvider());

        mCameraLoadingView = (CameraLoadingView) findViewById(R.id.lv_video_loading);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_rec_timer);
        mVCameraScreenTopBar = findViewById(R.id.rl_camera_full_top_bar);
        mRlcontroller = (RelativeLayout) findViewById(R.id.rl_controller);

        mIvFullScreen = (ImageView) findViewById(R.id.iv_full_screen);
        mIvFullScreen.setOnClickListener(this);

        mIvMute = (LoadingImageViewButton) findViewById(R.id.iv_mute);

        mDtvMonth = (DrawableTextView) findViewById(R.id.dtv_month);
        mDtvMonth.setText(mPresenter.getCurrentDayString());
        mDtvMonth.setOnClickListener(this);

        // requestVideoLayout creates the adapter, so it must run before initRecycleView binds that
        // adapter to the list.
        requestVideoLayout();
        initRecycleView();
    }

    /**
     * 初始化时间轴的RecycleView
     */
    private void initRecycleView() {
        mLayoutManager = new LinearLayoutManager(DoorBellCameraPlayBackActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.camera_playback_divider_item_decoration));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mAdapter);
    }


    /**
     * 为横竖屏布局不同的视频Layout
     */
    private void requestVideoLayout() {
        int screenWidth = WidgetUtils.getScreenWidth(DoorBellCameraPlayBackActivity.this);
        // Integer math keeps the height at 9/16 of the width, rounded down: a 1080-pixel-wide
        // screen gives 1080 * 9 / 16 = 607.
        int viewHeight = screenWidth * ASPECT_RATIO_ELEMENT / ASPECT_RATIO_DENO;//宽高比
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRVMediaLayout.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = viewHeight;
        // Each call resets the margin and anchors the area below the action bar, which is how
        // portraitScreen restores the layout that fullScreen stretched.
        layoutParams.topMargin = 0;
        layoutParams.addRule(RelativeLayout.BELOW, R.id.action_bar_layout);
        mRVMediaLayout.setLayoutParams(layoutParams);

        // 适配器只创建一次，它只在 initRecycleView 中绑定到列表
        if (mAdapter == null) {
            mAdapter = new DoorBellCameraPlaybackTimeAdapter(this, new DoorBellCameraPlaybackTimeAdapter.OnItemOperateListener() {
                @Override
                public void onClick(int position, Object bean) {
                    // Row clicks hand the selected piece to the presenter; the cast requires the
                    // adapter to hold only TimePieceBean items, as updatePlaybackTimeList
                    // supplies.
                    mPresenter.startPlayback((TimePieceBean) bean);
                }
            });
        }
        mRVMediaLayout.requestLayout();
    }

    @Override
    public boolean isScreenOperatorVisible() {
        // Reports whether the top overlay bar is on screen; fullScreen shows it, portraitScreen
        // hides it and screenToolBarShow animates it in and out.
        return mVCameraScreenTopBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void fullScreen() {
        ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.action_bar_layout).setVisibility(View.GONE);

        // The video width is recomputed from the current screen width; in full screen the height
        // fills the screen instead of following the 9:16 rule.
        requestVideoLayout();
        mRVMediaLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        mRVMediaLayout.requestLayout();

        // In full screen, touches on the loading view go through mOnTouchListener to the
        // presenter's videoViewClick instead of reaching the views beneath.
        mCameraLoadingView.setFlag(true);
        mCameraLoadingView.setOnTouchListener(mOnTouchListener);

        mDtvMonth.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mIvFullScreen.setVisibility(View.GONE);
        mVCameraScreenTopBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPlaybackStart() {
        mIvFullScreen.setVisibility(View.VISIBLE);
        mIvMute.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPlaybackOver() {
        // The end-of-video message reuses the loading view's error display, with its text button
        // hidden and the full-screen and mute buttons removed.
        mCameraLoadingView.setErrorMsg(getResources().getString(R.string.ipc_video_end));
        mCameraLoadingView.setState(2);
        mIvFullScreen.setVisibility(View.GONE);
        mCameraLoadingView.setErrorTextBtnVisibility(View.GONE);
        mIvMute.setVisibility(View.GONE);
    }

    @Override
    public void portraitScreen() {

        // Undoes fullScreen: restores the status bar, the action bar, the 9:16 video height, the
        // list and the day label, and detaches the loading view's touch forwarding.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        findViewById(R.id.action_bar_layout).setVisibility(View.VISIBLE);

        requestVideoLayout();

        mRecyclerView.setVisibility(View.VISIBLE);
        mDtvMonth.setVisibility(View.VISIBLE);
        mCameraLoadingView.setFlag(false);
        mCameraLoadingView.setOnTouchListener(null);
        findViewById(R.id.rl_controller).setVisibility(View.VISIBLE);

        mIvFullScreen.setVisibility(View.VISIBLE);
        mVCameraScreenTopBar.setVisibility(View.GONE);
    }

    private void initPresenter() {
        // mDevId comes from the base activity; the activity is passed both as context and as the
        // view callback.
        mPresenter = new DoorBellCameraPlaybackPresenter(this, mDevId, this);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mTBtitleView = (ToolBarTitleView) findViewById(R.id.tb_title_view);
        mTBtitleView.setTitleView(mPresenter.getDeviceName());
        mTBtitleView.showTitleView();
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
    }

    @Override
    public void startVideoLoading(int state, int msg_res) {
        // msg_res is a string resource id resolved here, while state is passed straight through to
        // the loading view.
        mCameraLoadingView.setLoadingMsg(getResources().getString(msg_res));
        mCameraLoadingView.setState(state);
    }

    @Override
    public void updateCalender(Map<String, List<String>> monthDayMap) {

    }

    @Override
    public void showNoplaybackUI(String errMsg, boolean flag) {
        // A null or empty message falls back to the no-records-today text.
        if (TextUtils.isEmpty(errMsg)) {
            mCameraLoadingView.setErrorMsg(getResources().getString(R.string.ipc_playback_no_records_today));
        } else {
            mCameraLoadingView.setErrorMsg(errMsg);
        }

        mCameraLoadingView.setState(2);
        // No refresh listener is kept while this state is shown.
        mCameraLoadingView.setRefrechListener(null);

        // The time list and controller bar are hidden and the no-data label shown;
        // updatePlaybackTimeList hides that label again.
        mRecyclerView.setVisibility(View.GONE);
        findViewById(R.id.dtv_no_data).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_controller).setVisibility(View.GONE);
    }

    @Override
    public void showFormatSDCardDialog() {
        // The dialog is built once, so later calls only show the same instance again.
        if (mDialog == null) {
            mDialog = DialogUtils.simple2SyteNoDialog(this, getResources().getString(R.string.ipc_sdcard_state_abnormal_tip), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button formats the card, after which the loading view
                    // shows the formatting message with state 2.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        mPresenter.formatSDcard();
                        startVideoLoading(2, R.string.ipc_sdcard_format);

                    }
                }
            });
        }
        mDialog.show();
    }

    @Override
    public void screenToolBarShow(boolean flag) {
        // Both bars animate together; their final visibility is applied when each animation ends,
        // not here.
        if (flag) {
            playAni(mVCameraScreenTopBar, R.anim.camera_push_down_in, View.VISIBLE);
            playAni(mRlcontroller, R.anim.camera_c_push_up_in, View.VISIBLE);
        } else {
            playAni(mVCameraScreenTopBar, R.anim.camera_push_up_out, View.GONE);
            playAni(mRlcontroller, R.anim.camera_push_down_out, View.GONE);
        }
    }

    @Override
    public void updateDayText(String dayString) {
        mDtvMonth.setText(dayString);
    }

    @Override
    public void showPlaybackUI() {
        mRecyclerView.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_controller).setVisibility(View.VISIBLE);
    }

    @Override
    public void setCurrentDay(String dayString) {

    }


    public void initSystemBarColor() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    @Override
    public void onCreated(Object o) {
        // Called once the video view exists; onResume repeats the call with the created view so
        // the monitor is attached again after a pause.
        mPresenter.generateMonitor(o);
    }

    @Override
    public void setBtMuteStatus(int mute) {
        // Only the value 2 selects the mute image; any other value shows it unselected. The click
        // listener is attached here, so the mute button does nothing until the presenter first
        // reports a status.
        boolean isMuted = mute == 2;
        mIvMute.setImageSelected(isMuted);
        mIvMute.showImageView();
        mIvMute.setOnClickListener(this);
    }

    @Override
    public void updatePlaybackTimeList(List<TimePieceBean> timePieceBeanList) {
        // New data hides the no-data label that showNoplaybackUI may have shown.
        findViewById(R.id.dtv_no_data).setVisibility(View.GONE);
        mAdapter.setItems(timePieceBeanList);
        mAdapter.notifyDataSetChanged();
        // Row views exist only after the next layout pass, so the first row is clicked from a
        // posted task, running the same handling as a user tap on it; an empty list yields no
        // child and nothing is clicked.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                View view = mRecyclerView.getLayoutManager().getChildAt(0);
                if (view != null) {
                    view.performClick();
                }
            }
        });
    }

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes every touch event, so each down, move and up event reaches
            // the presenter.
            mPresenter.videoViewClick();
            return true;
        }
    };

    /**
     * True from an animation's start to its end; playAni starts nothing while it is set.
     */
    private boolean isAnimation = false;

    /**
     * Plays animId on the view and applies flag as its visibility only when the animation ends. If
     * an animation is still marked as running, nothing starts and the visibility is left
     * unchanged.
     */
    private void playAni(final View view, int animId, final int flag) {
        Animation ani = AnimationUtils.loadAnimation(this, animId);
        ani.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                L.d("cameraPanelActivity", "onAnimationEnd ++++++++");
                if(view.getId() == R.id.rl_controller && mPresenter.isPortrait()) { //竖屏时控制栏保持可见
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(flag);
                }
                isAnimation = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (!isAnimation && view != null) {
            view.startAnimation(ani);
        }
    }


    @Override
    public void onClick(View v) {
        if (R.id.iv_mute == v.getId()) {
            mPresenter.mute();
        } else if (R.id.dtv_month == v.getId()) {
            mPresenter.calendManagerShow();
        } else if (R.id.iv_full_screen == v.getId()) {
            // No layout is changed here; the new configuration reaches the presenter through
            // onConfigurationChanged.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (R.id.iv_camera_back == v.getId()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPresenter.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.generateMonitor(mVideoView.createdView());
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
        // Teardown runs only when the activity is finishing, not on an ordinary pause.
        if (isFinishing())
            destory();
    }

    @Override
    public void videoViewClick() {
        mPresenter.videoViewClick();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void startCameraMove(PTZDirection mCurrentCommand) {

    }

    @Override
    public void onActionUP() {

    }

    private boolean isDestoryed = false;

    private void destory() {
        // The flag makes teardown run at most once, even if this is reached again.
        if (isDestoryed) {
            return;
        }
        mPresenter.onDestroy();
        isDestoryed = true;
    }
}
