/*
 * A list page of BaseListActivity listing the sound detection levels that
 * CameraSoundSensitivityPresenter supplies. Only checked rows go to the presenter; clicks and
 * switches are no-ops. The presenter gets mDevId in onCreate and is notified of resume, pause and
 * destroy before the base class.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraSoundSensitivityPresenter;

/**
 * The sound detection sensitivity levels; a checked level is set on the camera.
 */
public class CameraSoundSensitivityActivity extends BaseListActivity {

    private CameraSoundSensitivityPresenter mPresenter;

    public static Intent getCameraSoundSensitivityActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraSoundSensitivityActivity.class);
        // Callers must pass the device id under this extra for the page to know its camera.
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Follows super.onCreate, so the base class's setup has run before the presenter is built
        // with mDevId.
        mPresenter = new CameraSoundSensitivityPresenter(this, this, mDevId);
    }

    @Override
    public void onClick(String obj) {

    }

    @Override
    public void onSwitched(String item, boolean isChecked) {

    }

    @Override
    public void onChecked(String item, boolean isChecked) {
        // The checked item is passed as-is; picking the level and sending it is the presenter's
        // job.
        mPresenter.onChecked(item, isChecked);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_sound_sensitivity_settings);
    }

    @Override
    protected void onResume() {
        // Skipped if no presenter exists; otherwise it runs before the base class's onResume.
        if (null != mPresenter) {
            mPresenter.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (null != mPresenter) {
            mPresenter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unlike resume and pause, no null check is made before destroying the presenter.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
