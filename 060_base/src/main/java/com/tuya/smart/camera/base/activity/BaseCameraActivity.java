/*
 * Abstract base for camera screens: it resolves the device id at creation, applies the camera
 * theme, and ties headset and audio handling to the foreground lifecycle. onCreate restores
 * "devId" from a saved bundle and attaches to ActivityUtils. It then lets checkDevId replace the
 * id from the "extra_camera_uuid" intent extra, ending the camera flow when no device bean
 * matches. onResume registers a headset receiver, sets normal audio mode and hands the shared
 * focus listener to AudioUtils. onPause undoes both, and onDestroy detaches. Subclasses read
 * mDevId, isFront and isExitDeviceBean.
 */
package com.tuya.smart.camera.base.activity;

import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.base.R;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.base.utils.StatusBarCompat;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.camera.utils.broadcast.HeadsetPlugReceiver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.syteno.stencil.base.activity.BaseActivity;

public abstract class BaseCameraActivity extends BaseActivity {

    private static final String TAG = "BaseCameraActivity";

    /**
     * Starts true and is set false only by checkDevId, when a fresh launch has no id or the SDK
     * holds no device bean for the id.
     */
    protected boolean isExitDeviceBean = true;

    /**
     * Device id, first restored from the "devId" key of a saved bundle, then replaced by the
     * intent's "extra_camera_uuid" extra whenever that extra is present.
     */
    protected String mDevId;

    /**
     * One listener instance is used by both pauseMusic in onResume and dispose in onPause, so both
     * calls see the same object.
     */
    private AudioManager.OnAudioFocusChangeListener afChangeListener = new OnCameraAudioFocusChangeListener();

    /**
     * True between onResume and onPause.
     */
    protected boolean isFront;

    private HeadsetPlugReceiver mHeadsetPlugReceiver;

    protected BaseCameraActivity() {
    }

    /**
     * Hook called by HomeWatcherReceiver when the home key closes system dialogs; here it only
     * logs, and subclasses override it to react.
     */
    protected void homeBack() {
        L.d(TAG, "homeback !!!!");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mDevId = savedInstanceState.getString("devId");
        }
        // Attached before checkDevId runs; the matching detach happens in onDestroy.
        ActivityUtils.attachActivity(this);
        checkDevId();
        initTheme();
    }


    protected void initTheme() {
        setTheme(CameraUIThemeUtils.getCurrentThemeResId());
    }



    /**
     * With no restored id, a missing intent or missing extra ends the camera flow; with a restored
     * id, a missing extra keeps it. In both branches a present extra wins and is looked up in the
     * SDK's cached data, and an unknown device clears isExitDeviceBean and calls finishCamera.
     * Example: restored "a1" with no extra keeps "a1"; restored "a1" with extra "b2" switches to
     * "b2" and checks it.
     */
    protected void checkDevId() {
        Intent intent = getIntent();
        if (null == mDevId) {
            if (intent == null || intent.getStringExtra("extra_camera_uuid") == null) {
                isExitDeviceBean = false;
                ActivityUtils.finishCamera();
                // Returns early so a null extra never reaches getDeviceBean.
                return;
            }
            mDevId = intent.getStringExtra("extra_camera_uuid");
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if (deviceBean == null) {
                isExitDeviceBean = false;
                ActivityUtils.finishCamera();
            }
        } else {
            if (intent == null || intent.getStringExtra("extra_camera_uuid") == null) {
                return;
            }
            mDevId = intent.getStringExtra("extra_camera_uuid");
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if (deviceBean == null) {
                isExitDeviceBean = false;
                ActivityUtils.finishCamera();
            }
        }
    }

    @Override
    public void initSystemBarColor() {
        // Fixed dark status bar colour, the same value BaseListActivity uses.
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#1B1B1B"));
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Looks up toolbar_top_view only if mToolBar is still unset; the content view must already be
     * set or the lookup finds nothing.
     */
    protected void initToolbar() {
        if (mToolBar == null) {
            mToolBar = findViewById(R.id.toolbar_top_view);
        }
    }

    /**
     * A null listener falls back to onBackPressed; if no toolbar was found, neither the
     * description nor the click action is set.
     */
    protected void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        if (mToolBar != null) {
            mToolBar.setNavigationContentDescription(getResources().getString(R.string.auto_test_toolbar_navigation));
            if (listener != null) {
                mToolBar.setNavigationOnClickListener(listener);
            } else {
                mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }
    }

    protected boolean isAdaptTheme() {
        return false;
    }



    /**
     * Reacts to ACTION_CLOSE_SYSTEM_DIALOGS and calls homeBack only when the "reason" extra equals
     * "homekey"; other reasons are just logged.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {

        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            L.d(TAG, "intentAction =" + intentAction);
            if (TextUtils.equals(intentAction, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                L.d(TAG, "reason =" + reason);
                if (TextUtils.equals(SYSTEM_DIALOG_REASON_HOME_KEY, reason)) {
                    homeBack();
                }
            }
        }
    }

    /**
     * A new receiver is created on every resume, listening for wired headset plugs and Bluetooth
     * headset connection changes; onPause unregisters it.
     */
    private void registerHeadSetPlugListener() {
        mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(mHeadsetPlugReceiver, intentFilter);
    }


    /**
     * Full-page loading overlay from ProgressUtils shown over this activity; hideLoading removes
     * it.
     */
    public void showLoading() {
        ProgressUtils.showLoadingViewFullPage(this);
    }

    public void hideLoading() {
        ProgressUtils.hideLoadingViewFullPage();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the receiver is active only while the screen
        // is in front.
        registerHeadSetPlugListener();
        // Sets normal audio mode and passes the focus listener to pauseMusic each time the screen
        // comes forward; onPause hands the same listener to dispose.
        AudioUtils.choiceAudioModel(AppUtils.getContext(), AudioManager.MODE_NORMAL);
        AudioUtils.pauseMusic(AppUtils.getContext(), afChangeListener);
        isFront = true;
        L.d("Current ClassName：", getClass().getSimpleName());
    }


    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
        if (null != mHeadsetPlugReceiver) {
            unregisterReceiver(mHeadsetPlugReceiver);
        }
        AudioUtils.dispose(AppUtils.getContext(), afChangeListener);
    }


    /**
     * Static, so it holds no reference to the activity; it only logs each focus change and does
     * not pause or resume playback itself.
     */
    private static class OnCameraAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                L.v(TAG, "Pause playback");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                L.v(TAG, "Stop playback");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                L.v(TAG, "Lower the volume");
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                L.v(TAG, "Resume playback or Raise it back to normal");
            }
        }
    }

    /**
     * Launches through the stencil ActivityUtils with request code 0, passing 0 and false for the
     * remaining arguments.
     */
    public void gotoActivity(Intent intent) {
        com.syteno.stencil.utils.ActivityUtils.startActivityForResult(this,
                intent, 0, 0, false
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the registration made in onCreate.
        ActivityUtils.detachActivity(this);
    }
}
