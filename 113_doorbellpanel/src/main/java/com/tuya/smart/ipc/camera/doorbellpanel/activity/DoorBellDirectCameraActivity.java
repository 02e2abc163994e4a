/*
 * Runs the full-screen incoming doorbell call, shown over the lock screen. It builds the video
 * view and hands stream, talk, mute and door-lock actions to DoorBellDirectCameraPresenter, which
 * reports back through the IDoorBellDirectCameraView callbacks that switch the answer/reject,
 * speaker and unlock areas. A timer of 25 seconds from the ring time passed in the intent ends the
 * call unless talk starts. An MQTT 308 listener records when the call was answered elsewhere.
 * Media starts on the first window focus, and leaving the screen without finishing schedules a
 * teardown 5 seconds later. Every deliberate exit goes through finishDoorBellCall, which notifies
 * the presenter before finishing.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.ipccamerasdk.utils.MqttServiceUtils;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.middleware.widget.TuyaCameraView;
import com.tuya.smart.camera.uiview.loading.LoadingImageView;
import com.tuya.smart.camera.uiview.slideunlock.SlideUnlockView;
import com.tuya.smart.camera.uiview.view.CameraWaitingTextView;
import com.tuya.smart.camera.uiview.view.ToastUtil;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.bean.Mqtt308ParamsBean;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.DoorBellDirectCameraPresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellDirectCameraView;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;

public class DoorBellDirectCameraActivity extends BaseCameraActivity implements IDoorBellDirectCameraView,TuyaCameraView.CreateVideoViewCallback,View.OnClickListener {

    /**
     * 视频播放区域
     */
    private LinearLayout doorbellVideoLl;
    private TuyaCameraView videoView;
    private LoadingImageView mLoadingImageView;

    /**
     * 可视对讲文本
     */
    private TextView doorbellTitleTxt;

    private CameraWaitingTextView doorbellSubTitleRl;

    /**
     * 扬声器静音图标
     */
    private LinearLayout speakerOperaLl;

    /**
     * 应答、拒绝区域
     */
    private LinearLayout doorbellAcceptLl;

    /**
     * 扬声器静音文本
     */
    private TextView speakerFailedTxt;

    /**
     * 应答
     */
    private TextView doorbellAcceptTxt;

    /**
     * 拒绝
     */
    private TextView doorbellRejectTxt;

    /**
     * 开锁
     */
    private TextView openDoorTxt;

    /**
     * 开锁
     */
    private LinearLayout lockLl;

    /**
     * 开锁
     */
    private SlideUnlockView slideUnlockView;

    private TextView closeLockTxt;

    private DoorBellDirectCameraPresenter doorBellDirectCameraPresenter;
    /**
     * Holds only the ring-timeout runnable. showSpeakView(true) clears it once talk starts, and
     * onDestroy clears it as well.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the delayed teardown that onStop schedules. onResume cancels it only while the
     * presenter reports the call as accepted, and onDestroy always clears it.
     */
    private Handler postDestroyHandler = new Handler();
    /**
     * Set when an MQTT 308 message carries an "accept" event and never reset. From then on,
     * tapping answer only shows a warning and ends the call.
     */
    private boolean isOtherAccept;
    /**
     * Ensures initMedia runs only on the first focus gain. onDestroy resets it.
     */
    private boolean isInitMedia=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudioUtils.getModel(MicroContext.getApplication());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        // Lets the call appear over the keyguard. Keep-screen-on is added again in onResume and
        // cleared in onPause.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.camera_activity_doorbell_direct_calling);
        initView();
        initPresenter();
        initListener();
    }

    @Override
    protected String getPageName() {
        return this.getLocalClassName();
    }


    private void initView() {
        doorbellVideoLl = findViewById(R.id.camera_doorbell_video);
        videoView = findViewById(R.id.camera_video_view);
        mLoadingImageView = findViewById(R.id.camera_loading_img);
        doorbellTitleTxt = findViewById(R.id.tv_doorbell_title);
        doorbellSubTitleRl = findViewById(R.id.doorbell_sub_title);
        speakerFailedTxt = findViewById(R.id.speaker_failed_txt);
        speakerOperaLl = findViewById(R.id.speaker_opera_ll);
        doorbellAcceptLl = findViewById(R.id.speaker_accept_ll);
        doorbellAcceptTxt = findViewById(R.id.speaker_accept);
        doorbellRejectTxt = findViewById(R.id.speaker_reject);
        openDoorTxt = findViewById(R.id.open_door_tv);
        lockLl = findViewById(R.id.lock_ll);
        slideUnlockView = findViewById(R.id.doorbell_unlock_suv);
        closeLockTxt = findViewById(R.id.close_lock_tv);
    }

    private void initPresenter() {
        // The presenter must exist before initListener, which asks it for the SDK provider that
        // creates the video view.
        doorBellDirectCameraPresenter = new DoorBellDirectCameraPresenter(this, mDevId, this);
        doorBellDirectCameraPresenter.queryBoundDoorLock();
    }

    private void initListener() {

        videoView.setCameraViewCallback(this);
        // Once the view is built, it reports back through onCreated, which passes the created
        // object to generateMonitor.
        videoView.createVideoView(doorBellDirectCameraPresenter.getSdkProvider());
        speakerFailedTxt.setOnClickListener(this);
        doorbellRejectTxt.setOnClickListener(this);
        doorbellAcceptTxt.setOnClickListener(this);
        // The retry control inside the loading view's error state is routed to doRetry through
        // onClick.
        mLoadingImageView.getChildView(R.id.tv_error).setOnClickListener(this);
        doorbellSubTitleRl.setWaitingTxt(R.string.ipc_video_call_connecting);

        // A null bean or a bean without data is ignored. Events other than "accept" leave
        // isOtherAccept unchanged.
        MqttServiceUtils.registerMQTT308Listener(new ITuyaGetBeanCallback<String>() {
            @Override
            public void onResult(String s) {
                Mqtt308ParamsBean paramsBean = JSON.parseObject(s, Mqtt308ParamsBean.class);
                if (null == paramsBean || null == paramsBean.getData()) {
                    return;
                }
                if ("accept".equals(paramsBean.getData().getEvent())) {
                    isOtherAccept = true;
                }
            }
        });

        // The ring time may arrive as a long extra or as a string extra, and -1 marks it missing.
        // An empty or unparsable string leaves -1, because a failed parseLong skips the
        // assignment, so the call ends at once.
        long doorbellStartTime = getIntent().getLongExtra("doorbell_start_time", -1);
        if (doorbellStartTime == -1) {
            String startTime = getIntent().getStringExtra("doorbell_start_time");
            try {
                doorbellStartTime = TextUtils.isEmpty(startTime) ? -1 : Long.parseLong(startTime);
            } catch (Exception e) {
            }
            if (doorbellStartTime == -1) {
                finishDoorBellCall();
                return;
            }
        }

        // Elapsed milliseconds since the ring. For example, a ring 10,000 ms ago gives a 15,000 ms
        // delay. Past 25 s the delay is negative, and the Handler runs the timeout as soon as
        // possible.
        int timeDiff = (int) (System.currentTimeMillis() - doorbellStartTime);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                L.d("Doorbell", "time out");
                finishDoorBellCall();
            }
        }, 25000 - timeDiff);

        openDoorTxt.setOnClickListener(this);
        closeLockTxt.setOnClickListener(this);
        // Completing the swipe sends the open-door request. The open_door_tv click goes to
        // presenter.openDoor instead.
        slideUnlockView.setOnSwipeUnlockListener(new SlideUnlockView.OnSwipeUnlockListener() {
            @Override
            public void onSwipeUnlock() {
                doorBellDirectCameraPresenter.openDoorRequest();
            }
        });

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Answer: if another client already accepted, the call ends with a warning. Otherwise the
        // preview media is stopped before two-way talk starts.
        if (i == R.id.speaker_accept) {
            if (isOtherAccept) {
                ToastUtil.showToast(this, R.string.ipc_video_call_accepted_warning);
                finishDoorBellCall();
            } else {
                doorBellDirectCameraPresenter.stopMedia();
                doorBellDirectCameraPresenter.startTalk();
            }

        } else if (i == R.id.speaker_reject) {
            // Hang-off is sent only for an accepted call. Rejecting an unanswered call just ends
            // it locally.
            if (doorBellDirectCameraPresenter.isAccept()) {
                doorBellDirectCameraPresenter.hangOff();
            }
            finishDoorBellCall();

        } else if (i == R.id.tv_error) {
            doorBellDirectCameraPresenter.doRetry();

        } else if (i == R.id.speaker_failed_txt) {
            doorBellDirectCameraPresenter.startMute();

        } else if (i == R.id.open_door_tv) {
            doorBellDirectCameraPresenter.openDoor();

        } else if (i == R.id.close_lock_tv) {
            // Cancels the pending unlock and brings back the speaker row and open-door button in
            // place of the lock row.
            doorBellDirectCameraPresenter.closeUnlock();
            showAcceptOpenView();

        }
    }

    @Override
    public void startCameraMove(PTZDirection states) {

    }

    @Override
    public void videoViewClick() {

    }

    @Override
    public void onActionUP() {

    }

    /**
     * While connecting, the answer button is disabled and dimmed to 20% alpha, and the loading
     * view is set to state 1 with the message.
     */
    @Override
    public void showCameraInfoConnect(String msg) {
        doorbellSubTitleRl.setWaitingTxt(R.string.ipc_video_call_connecting);
        doorbellAcceptTxt.setEnabled(false);
        doorbellAcceptTxt.setAlpha(0.2f);
        mLoadingImageView.setState(1, msg);
    }

    /**
     * The answer button stays disabled. The error state shows a retry label, and tapping it
     * reaches doRetry.
     */
    @Override
    public void showCameraInfoFailed() {
        doorbellAcceptTxt.setEnabled(false);
        doorbellAcceptTxt.setAlpha(0.2f);
        mLoadingImageView.setErrorState(getString(R.string.ipc_status_stream_failed), getString(R.string.ipc_video_call_retry));
    }

    @Override
    public void showCameraPlayView(boolean isSuccess) {
        // Called only once the stream plays; isSuccess carries the presenter's isAccept (a failed
        // stream goes to showCameraInfoFailed). Before the call is answered, the else branch
        // re-enables the answer button and switches to the waiting text. Both branches hide the
        // placeholder and stop the loading animation.
        if (isSuccess) {
            doorbellVideoLl.setVisibility(View.GONE);
            mLoadingImageView.setState(2, null);
        } else {
            doorbellSubTitleRl.setWaitingTxt(R.string.ipc_video_call_waiting);
            doorbellAcceptTxt.setEnabled(true);
            doorbellAcceptTxt.setAlpha(1f);
            doorbellVideoLl.setVisibility(View.GONE);
            mLoadingImageView.setState(2, null);
        }
    }

    /**
     * Both outcomes hide the video placeholder and the open-door button first. On success the
     * title, subtitle and answer row are hidden, the ring timeout is cancelled, reject is
     * relabelled hang off, and open-door returns only if a lock is bound. On failure the call
     * prompts stay visible.
     */
    @Override
    public void showSpeakView(boolean isSuccess) {
        doorbellTitleTxt.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
        doorbellSubTitleRl.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
        doorbellAcceptLl.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
        doorbellVideoLl.setVisibility(View.GONE);
        openDoorTxt.setVisibility(View.GONE);
        if (isSuccess) {
            mHandler.removeCallbacksAndMessages(null);
            mLoadingImageView.setState(2, null);
            doorbellRejectTxt.setText(R.string.ipc_video_call_hang_off);
            if (doorBellDirectCameraPresenter.hasBindLock()) {
                openDoorTxt.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * The text appears only when the speaker operation fails, and tapping it calls startMute.
     */
    @Override
    public void showSpeakerOpera(boolean isSuccess) {
        speakerFailedTxt.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showDoorLock() {
        openDoorTxt.setVisibility(View.VISIBLE);

    }

    /**
     * Swaps the speaker row and open-door button for the lock row holding the slide-to-unlock
     * control. showAcceptOpenView reverses this swap.
     */
    @Override
    public void showSlideUnlockView() {
        speakerOperaLl.setVisibility(View.GONE);
        openDoorTxt.setVisibility(View.GONE);
        lockLl.setVisibility(View.VISIBLE);

    }

    @Override
    public void showAcceptOpenView() {
        speakerOperaLl.setVisibility(View.VISIBLE);
        openDoorTxt.setVisibility(View.VISIBLE);
        lockLl.setVisibility(View.GONE);

    }

    @Override
    public void showResetSlideUnlockView() {
        slideUnlockView.reset();
    }

    /**
     * Only request code 11 is handled. An empty or denied result shows a toast and changes nothing
     * else.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        switch (requestCode) {
            case 11:
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    ToastUtil.showToast(this, getString(R.string.pps_not_recording));
                }
                break;
            default:
                break;
        }

    }

    /**
     * Media initialisation waits for the window to gain focus. The flag keeps later focus changes
     * from starting it again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus&&!isInitMedia){
            doorBellDirectCameraPresenter.initMedia();
            isInitMedia=true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The monitor is rebound to the created view on every resume, as well as from onCreated.
        doorBellDirectCameraPresenter.generateMonitor(videoView.createdView());
        videoView.setMonitorFullScale();
        videoView.onResume();
        doorBellDirectCameraPresenter.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Cancels the teardown that onStop posted, but only for an accepted call. An unaccepted
        // call still gets its media stopped when the delay runs out.
        if (doorBellDirectCameraPresenter.isAccept()) {
            postDestroyHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.onPause();
        doorBellDirectCameraPresenter.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // When the activity is finishing for any reason, the presenter is still told the call is
        // over.
        if (isFinishing()) {
            L.d("Doorbell", "onPause -- finish");
            finishDoorBellCall();
        }
        L.d("Doorbell", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        L.d("Doorbell", "onStop ");
        // Replaces any earlier pending teardown. After 5 s in the background, an accepted call is
        // ended completely, while an unaccepted one only stops its media.
        if (!isFinishing()) {
            postDestroyHandler.removeCallbacksAndMessages(null);
            postDestroyHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    L.d("Doorbell", "onStop -- ");
                    if (doorBellDirectCameraPresenter.isAccept()) {
                        finishDoorBellCall();
                    } else {
                        doorBellDirectCameraPresenter.stopMedia();
                    }
                }
            }, 5000);
        }
    }

    /**
     * Tells the presenter the call is over before closing the activity. The timeout, reject,
     * already-answered and missing-ring-time paths all end here.
     */
    private void finishDoorBellCall() {
        doorBellDirectCameraPresenter.finishDoorBellCall();
        finish();
    }

    /**
     * The presenter is torn down first. Then both handlers are emptied and nulled so no queued
     * timeout or teardown runs after destruction.
     */
    @Override
    protected void onDestroy() {
        doorBellDirectCameraPresenter.onDestroy();
        isInitMedia = false;
        mHandler.removeCallbacksAndMessages(null);
        postDestroyHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        postDestroyHandler = null;
        super.onDestroy();
    }

    @Override
    public void onCreated(Object o) {
        doorBellDirectCameraPresenter.generateMonitor(o);
    }

}
