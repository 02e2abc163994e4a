/*
 * Hosts the anti-flicker settings list. The inherited list activity draws the items and reports
 * user events, and a presenter built from this activity and the device id handles them. Only check
 * events are forwarded; clicks and switches do nothing. The presenter is told of resume and pause
 * before the base activity, and is destroyed before the base activity's teardown.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraAntiFlickerPresenter;

public class CameraAntiFlickerActivity extends BaseListActivity {
    private CameraAntiFlickerPresenter mPresenter;

    /**
     * Puts the device id under extra_camera_uuid, the same key the other screens in this package
     * use.
     */
    public static Intent getGotoAntiFlickerActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraAntiFlickerActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate, so the inherited setup has run before the presenter receives
        // mDevId.
        mPresenter = new CameraAntiFlickerPresenter(this, this, mDevId);
    }

    @Override
    public void onClick(String actionId) {

    }

    @Override
    public void onSwitched(String actionId, boolean isChecked) {

    }

    @Override
    public void onChecked(String actionId, boolean isChecked) {
        mPresenter.onChecked(actionId, isChecked);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_anti_flicker);
    }

    @Override
    protected void onResume() {
        if (null != mPresenter) mPresenter.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (null != mPresenter) mPresenter.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
