/*
 * ONVIF settings page on the shared list activity. onCreate builds a CameraOnVifPresenter with
 * this activity as context and view and with the device id. Row clicks and switch toggles are
 * passed to the presenter, while checked-state changes are ignored. This page passes no lifecycle
 * callbacks to its presenter.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraOnVifPresenter;

public class CameraOnVifActivity extends BaseListActivity {
    CameraOnVifPresenter mPresenter;


    /**
     * Stores the device id under the shared "extra_camera_uuid" key.
     */
    public static Intent cameraOnVifActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraOnVifActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraOnVifPresenter(this, this, mDevId);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.Onvif);
    }

    @Override
    public void onClick(String obj) {
        mPresenter.onClick(obj);
    }

    @Override
    public void onSwitched(String item, boolean isChecked) {
        // The list's onSwitched callback maps onto the presenter's onSwitch.
        mPresenter.onSwitch(item, isChecked);
    }

    @Override
    public void onChecked(String item, boolean isChecked) {
    }
}
