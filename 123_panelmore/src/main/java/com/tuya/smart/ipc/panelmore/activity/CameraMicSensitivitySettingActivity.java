/*
 * Microphone-sensitivity settings page built on the shared list activity, which supplies the list,
 * the title hook and the item callbacks. onCreate builds a CameraMicSensitivitySettingPresenter
 * that gets this activity as both context and view, plus the device id. Only checked-state changes
 * reach the presenter, and item clicks and switch toggles are ignored.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraMicSensitivitySettingPresenter;

public class CameraMicSensitivitySettingActivity extends BaseListActivity {

    private CameraMicSensitivitySettingPresenter mPresenter;

    public static Intent getJumpIntent(Context context, String devId) {
        Intent intent = new Intent(context, CameraMicSensitivitySettingActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_device_mic_sensitivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created after super.onCreate, so the base list setup has already run
        // when it starts using this view.
        mPresenter = new CameraMicSensitivitySettingPresenter(this, this, mDevId);
    }

    @Override
    public void onClick(String obj) {

    }

    @Override
    public void onSwitched(String item, boolean isChecked) {

    }

    @Override
    public void onChecked(String item, boolean isChecked) {
        // A checked row is passed to the presenter as-is with its item key and new state.
        mPresenter.onChecked(item, isChecked);
    }
}
