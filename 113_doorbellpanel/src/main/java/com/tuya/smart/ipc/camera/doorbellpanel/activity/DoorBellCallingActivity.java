/*
 * Full-screen incoming-doorbell screen, shown over the lock screen, that lets the user answer or
 * decline a call. onCreate reads the device id and message id from the intent and finishes at once
 * if the device is unknown; otherwise it builds the presenter and the views. The ringtone starts
 * on the first window focus. Each resume arms a 30-second timer that posts a "doorbell active"
 * notification through the push service and then closes the screen. Answering sends feedback and,
 * 500 ms later, either posts a panel event or routes to one of three camera panels. Teardown runs
 * once, in onPause when finishing or else in onDestroy.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.activity;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellFeedbackMode;
import com.tuya.smart.camera.uiview.loading.ErrorLoadingView;
import com.tuya.smart.camera.uiview.view.DrawableTextView;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.doorbellpanel.R;
import com.tuya.smart.ipc.camera.doorbellpanel.presenter.DoorBellPresenter;
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellView;
import com.tuya.smart.ipc.panel.api.AbsCameraPushService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.component.media.MediaUtils;
import com.syteno.stencil.component.media.PlayMediaEnum;
import com.syteno.stencil.event.type.DevControlPanelEventModel;

public class DoorBellCallingActivity extends AppCompatActivity implements IDoorBellView, View.OnClickListener {

    /**
     * INTENT_TITLE, INTENT_CONTENT and INTENT_MSGID are also reused as extra keys on the
     * notification intent built by the timeout runnable.
     */
    public static final String INTENT_DEVID = "devId";
    public static final String INTENT_TITLE = "title";
    public static final String INTENT_CONTENT = "content";
    public static final String INTENT_MSGID = "msgid";
    public static final String DOORBELL_WAKEUP = "doorbell_wakeup";
    private static final String TAG = "DoorBellCallingActivity";
    /**
     * TIME_OUT is the 30 000 ms auto-close delay armed in onResume; DELAY_MILLIS is the 500 ms gap
     * between sending ANSWERED and opening a panel.
     */
    private static final int TIME_OUT = 30000;
    private static final int DELAY_MILLIS = 500;
    private String mDevId;
    private String msgId;
    private TextView mTvDoorbellTitle;
    private DrawableTextView mIvCancel;
    private DrawableTextView mIvPositive;
    /**
     * Shared by the timeout runnable and the answer runnable, so removeCallbacksAndMessages(null)
     * cancels whichever of them is still pending.
     */
    private Handler mHandler = new Handler();
    private ErrorLoadingView mloadingView;
    /**
     * A final image with non-null info moves the loading view to state 4. A failure sets the
     * load-failed text and state 2. A null final image leaves the state unchanged.
     */
    ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {

        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            L.d(TAG, "onFinalImageSet image received");
            if (imageInfo == null) {
                return;
            }
            mloadingView.setState(4);
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
            L.d(TAG, "Intermediate image received");
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            mloadingView.setErrorMsg(getResources().getString(R.string.ipc_doorbell_pic_load_fail_txt));
            mloadingView.setState(2);
        }
    };
    private SimpleDraweeView mDoorbellImage;
    /**
     * Set at the end of destory so that onDestroy does not repeat a teardown that already ran in
     * onPause.
     */
    private boolean isDestoryed = false;
    private DoorBellPresenter mPresenter;
    private DeviceBean mDeviceBean;
    /**
     * Makes the ringtone start only once, even though window focus can be gained many times;
     * destory resets it.
     */
    private boolean isInitMedia = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, which is why the window is
        // configured first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = this.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SHOW_WHEN_LOCKED lets the call appear over the keyguard; keep-screen-on is cleared
        // in onPause and added again in onResume.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.camera_activity_doorbell_calling);
        mDevId = getIntent().getStringExtra(INTENT_DEVID);
        msgId = getIntent().getStringExtra(INTENT_MSGID);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        // Returning here leaves mPresenter null and the views unbound, which is why destory checks
        // the presenter for null.
        if (mDeviceBean == null) {
            finishActivity();
            return;
        }
        initPresenter();
        initView();
    }

    private void initPresenter() {
        mPresenter = new DoorBellPresenter(this, this.getIntent(), this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can come back after dialogs or shade pulls, and the flag keeps those cases from
        // replaying the ringtone.
        if (hasFocus && !isInitMedia) {
            initMedia();
            isInitMedia = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without sending a REFUSED answer.
        this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Tearing down as soon as the screen finishes stops the ringtone and cancels the pending
        // runnables without waiting for onDestroy.
        if (this.isFinishing()) {
            destory();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //30S之后关闭，并且发送推送通知
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AbsCameraPushService absPushService = (AbsCameraPushService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraPushService.class.getName());
                if (absPushService != null) {
					// The intent targets the app's own package with the router action. It carries
					// the device panel URL, the wake-up flag and the message id, and uses the same
					// string for both title and content.
					Intent intent = new Intent();
					intent.setPackage(MicroContext.getApplication().getPackageName());
					intent.setAction("com.tuya.smart.action.router");
					intent.putExtra("url", "syteNo://panel?devId=" + mDevId);
					intent.putExtra(DOORBELL_WAKEUP, true);
					intent.putExtra(INTENT_MSGID, msgId);
					intent.putExtra(INTENT_CONTENT, MicroContext.getApplication().getString(R.string.ipc_doorbell_active));
					intent.putExtra(INTENT_TITLE, MicroContext.getApplication().getString(R.string.ipc_doorbell_active));
					absPushService.sendNotification(intent, DoorBellCallingActivity.this, mDevId);
				} else {
					L.e(TAG, "implement of AbsCameraPushService not found");
				}

                // The screen closes after the timeout whether or not a push service was found.
                onBackPressed();
            }
        }, TIME_OUT);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Skipped when onPause already ran destory because the activity was finishing.
        if (!isDestoryed) {
            destory();
        }
        super.onDestroy();
    }

    private void initMedia() {
        // Any playback exception is swallowed, so the call screen still works without a ringtone.
        try {
            MediaUtils.playMedia(this, true, PlayMediaEnum.DOORBELL);
        } catch (Exception e) {

        }
    }

    private void initView() {
        L.d(TAG, "deviId ++++++++++++++++++++++++++++++++++++++++++++++++++++++++++" + mDevId);
        mTvDoorbellTitle = (TextView) findViewById(R.id.tv_doorbell_title);
        mTvDoorbellTitle.setText(mDeviceBean.getName());
        mIvCancel = (DrawableTextView) findViewById(R.id.img_speaker_cancel);
        mIvCancel.setOnClickListener(this);
        mIvPositive = (DrawableTextView) findViewById(R.id.img_speaker_active);
        mIvPositive.setOnClickListener(this);
        mloadingView = (ErrorLoadingView) findViewById(R.id.img_loading);
        mDoorbellImage = (SimpleDraweeView) findViewById(R.id.img_door_bell_pic);
        mloadingView.setLoadingMsg(getResources().getString(R.string.ipc_doorbell_pic_load_txt));
        // The picture container is shown in the loading state before the presenter delivers a URL
        // to loadPicture.
        this.findViewById(R.id.rl_door_bell_pic).setVisibility(View.VISIBLE);
        mloadingView.setState(0);
    }


    public void finishActivity() {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Decline sends REFUSED and closes immediately, so no delayed work is posted.
        if (R.id.img_speaker_cancel == v.getId()) {
            //发送拒绝消息
            mPresenter.sendCall(DoorBellFeedbackMode.REFUSED);
            finishActivity();
        } else if (R.id.img_speaker_active == v.getId()) {
            //开始通话流程
            if (!ActivityUtils.isAttachActivity()) {
                ActivityUtils.finishCamera();
            }
            //发送接受消息
            mPresenter.sendCall(DoorBellFeedbackMode.ANSWERED);
            // Posted on mHandler, so if the screen finishes within the 500 ms, destory removes
            // this runnable before it runs.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // In the isRN case no route is executed; the screen finishes and a
                    // DevControlPanelEventModel with the device id goes on the SDK event bus.
                    if (mPresenter.isRN()) {
                        finishActivity();
                        TuyaSmartSdk.getEventBus().post(new DevControlPanelEventModel(mDevId));
                    } else {
                        // The bundle passes the wake-up flag, the device id as the camera uuid and
                        // the camera type copied from this activity's own intent.
                        // "doorbell_camera_panel" is the action that DoorbellPanelApp maps to
                        // DoorBellCameraActivity.
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(DOORBELL_WAKEUP, true);
                        bundle.putString("extra_camera_uuid", mDevId);
                        bundle.putString("extra_camera_type", getIntent().getStringExtra("extra_camera_type"));
                        if (mPresenter.isToco()) {
                            UrlBuilder urlBuilder = new UrlBuilder(MicroContext.getApplication(), "toco_camera_panel").putExtras(bundle);
                            UrlRouter.execute(urlBuilder);
                        } else if (mPresenter.isCommonCameraBlack()) {
                            UrlBuilder urlBuilder = new UrlBuilder(MicroContext.getApplication(), "camera_panel_2").putExtras(bundle);
                            UrlRouter.execute(urlBuilder);
                        } else {
                            UrlBuilder urlBuilder = new UrlBuilder(MicroContext.getApplication(), "doorbell_camera_panel").putExtras(bundle);
                            UrlRouter.execute(urlBuilder);
                        }
                        finishActivity();
                    }
                }
            }, DELAY_MILLIS);
        }

    }

    @Override
    public void loadPicture(String url) {
        Uri uri = null;
        try {
            if (url.startsWith("http://")) {
                url = url.replaceFirst("http://", "https://");
            }
            uri = Uri.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The listener attached here is what moves mloadingView to the loaded or failed state once
        // Fresco finishes.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(uri)
                .build();
        mDoorbellImage.setController(controller);
    }

    @Override
    public void errorPictureStatue(String msg, int state) {

    }

    private void destory() {
        // The presenter is notified on every call. The early return after it keeps a second call
        // from stopping media again or clearing the handler twice. When the device was unknown,
        // the presenter is null, and media and handler cleanup still run.
        if (null != mPresenter) {
            mPresenter.onDestroy();
            if (isDestoryed) return;
        }
        MediaUtils.stopMedia(this);
        isInitMedia = false;
        mHandler.removeCallbacksAndMessages(null);
        isDestoryed = true;
    }
}
