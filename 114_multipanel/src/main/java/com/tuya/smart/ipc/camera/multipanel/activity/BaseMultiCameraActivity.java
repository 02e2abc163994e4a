/*
 * Base for multi-camera screens: it resolves which device to show, styles the status bar and
 * toolbar, and claims audio while the screen is in the foreground. The device id is restored from
 * saved state in onCreate and can be replaced by the launch intent in checkDevice, which then
 * looks it up in the SDK's device cache. initToolbar has to run before setDisplayHomeAsUpEnabled,
 * which does nothing without a toolbar. Each onResume registers a headset receiver and pauses
 * other playback, and onPause undoes both with the same receiver and focus listener.
 */
package com.tuya.smart.ipc.camera.multipanel.activity;

import android.bluetooth.BluetoothHeadset;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.camera.base.utils.StatusBarCompat;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.camera.utils.broadcast.HeadsetPlugReceiver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.camera.multipanel.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.base.activity.BaseActivity;

/**
 * Abstract class based of activity lifecycle,that not belong to display mode
 */
public abstract class BaseMultiCameraActivity extends BaseActivity {
    private static final String TAG = "BaseMultiCameraActivity";

    /**
     * Id of the shown device: read from the "devId" key of saved state, then overwritten by the
     * intent's "extra_camera_uuid" extra whenever checkDevice finds one.
     */
    protected String mDevId;
    /**
     * A new receiver is created in every onResume and unregistered in onPause.
     */
    private HeadsetPlugReceiver mHeadsetPlugReceiver;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On a first launch there is no saved state, so mDevId stays null until checkDevice reads
        // it from the intent.
        if (savedInstanceState != null) {
            mDevId = savedInstanceState.getString("devId");
        }
    }

    /**
     * check deviceBean
     */
    protected boolean checkDevice() {
        // Starts true and only turns false when the id cannot be resolved or the cache has no
        // device for it; a restored id with no intent extra passes without any lookup.
        boolean isDeviceBeanExist = true;
        Intent intent = getIntent();

        // No restored id: the intent extra is the only source, so a missing extra means false.
        if (null == mDevId) {
            if (intent != null && intent.getStringExtra("extra_camera_uuid") != null) {
                mDevId = intent.getStringExtra("extra_camera_uuid");
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (deviceBean == null) {
                    isDeviceBeanExist = false;
                }
            } else {
                isDeviceBeanExist = false;
            }
        } else {
            // A restored id is still replaced by a fresh extra, and the new id is checked against
            // the device cache.
            if (intent != null && intent.getStringExtra("extra_camera_uuid") != null) {
                mDevId = intent.getStringExtra("extra_camera_uuid");
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (deviceBean == null) {
                    isDeviceBeanExist = false;
                }
            }
        }

        return isDeviceBeanExist;
    }

    public void initSystemBarColor() {
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#1B1B1B"));
    }

    protected void initToolbar() {
        // The view is looked up once; later calls keep the toolbar already set.
        if (mToolBar == null) {
            mToolBar = findViewById(R.id.toolbar_top_view);
        }
    }

    /**
     * set toolbar leftImg display and listener
     */
    protected void setDisplayHomeAsUpEnabled(View.OnClickListener listener) {
        if (mToolBar != null) {
            // Nothing here runs unless mToolBar was set first, for example by initToolbar.
            mToolBar.setNavigationContentDescription(getResources().getString(R.string.auto_test_toolbar_navigation));
            if (listener != null) {
                mToolBar.setNavigationOnClickListener(listener);
            } else {
                // With no listener given, the navigation icon falls back to the normal back
                // behaviour.
                mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with unregisterReceiver in onPause, so the receiver is only registered while the
        // activity is resumed.
        registerHeadSetPlugListener();
        AudioUtils.choiceAudioModel(MicroContext.getApplication(), 0);
        // The same afChangeListener instance is later handed to AudioUtils.dispose in onPause, so
        // both calls refer to one listener.
        AudioUtils.pauseMusic(MicroContext.getApplication(), afChangeListener);
        L.d("Current ClassName：", this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers an onPause that comes before any onResume has created the
        // receiver.
        if (null != mHeadsetPlugReceiver) {
            unregisterReceiver(mHeadsetPlugReceiver);
        }
        AudioUtils.dispose(MicroContext.getApplication(), afChangeListener);
    }

    private void registerHeadSetPlugListener() {
        mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // This action string is the platform's wired headset plug broadcast; the Bluetooth action
        // below covers headset connection changes.
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(mHeadsetPlugReceiver, intentFilter);
    }

    /**
     * Ignores every focus change; it only gives pauseMusic and dispose a shared listener object.
     */
    private AudioManager.OnAudioFocusChangeListener afChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                public void onAudioFocusChange(int focusChange) {

                }
            };
}
