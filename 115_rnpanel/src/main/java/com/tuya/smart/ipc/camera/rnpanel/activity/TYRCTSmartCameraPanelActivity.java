/*
 * Camera-specific subclass of the generic RN panel activity. While resumed it keeps the screen on,
 * listens for wired and Bluetooth headset changes and sets the normal audio mode. Pausing clears
 * the screen flag and unregisters the receiver, and the activity stays registered with
 * ActivityUtils from creation until destruction.
 */
package com.tuya.smart.ipc.camera.rnpanel.activity;

import android.app.Activity;
import android.bluetooth.BluetoothHeadset;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.AudioUtils;
import com.tuya.smart.camera.utils.broadcast.HeadsetPlugReceiver;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;

public class TYRCTSmartCameraPanelActivity extends TYRCTSmartPanelActivity {


    private HeadsetPlugReceiver mHeadsetPlugReceiver;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1092 closes the panel only when the result is OK and carries
        // EXTRA_RESULT_NEED_EXIT as true; a missing intent or extra keeps it open.
        if (requestCode == 1092 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                boolean needExit = data.getBooleanExtra(PanelMorePresenter.EXTRA_RESULT_NEED_EXIT, false);
                if (needExit) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudioUtils.getModel(this);
        ActivityUtils.attachActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Each onResume registers the receiver once, so unregistering here keeps registrations
        // paired across pause and resume.
        if (null != mHeadsetPlugReceiver) {
            unregisterReceiver(mHeadsetPlugReceiver);
        }
    }

    private void registerHeadSetPlugListener() {
        // The receiver object is reused across resumes; only the filter is rebuilt.
        if (null == mHeadsetPlugReceiver) {
            mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(mHeadsetPlugReceiver, intentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        registerHeadSetPlugListener();
        AudioUtils.choiceAudioModel(MicroContext.getApplication(), AudioManager.MODE_NORMAL);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was already unregistered in onPause, which Android runs before onDestroy,
        // so only the reference is cleared.
        mHeadsetPlugReceiver = null;
        ActivityUtils.detachActivity(this);
    }

}
