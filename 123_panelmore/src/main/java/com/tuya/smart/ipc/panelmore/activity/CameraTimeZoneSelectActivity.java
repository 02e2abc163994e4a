/*
 * A list page of BaseListActivity showing the time zone choices from
 * CameraTimeZoneSelectPresenter. Only row checks are forwarded, and clicks and switches are
 * ignored. The presenter is built in onCreate from mDevId and is told of resume, pause and destroy
 * ahead of the base class.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraTimeZoneSelectPresenter;

/**
 * The time zone the camera's pages show times in (route camera_time_zone_select): the phone's or the device's.
 */
public class CameraTimeZoneSelectActivity extends BaseListActivity {

    private CameraTimeZoneSelectPresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate so the base class's setup, including mDevId, is done first.
        mPresenter = new CameraTimeZoneSelectPresenter(this, this, mDevId);
    }

    @Override
    public void onClick(String obj) {

    }

    @Override
    public void onSwitched(String item, boolean isChecked) {

    }

    @Override
    public void onChecked(String item, boolean isChecked) {
        // The presenter turns the checked row into the chosen zone and stores it.
        mPresenter.onChecked(item, isChecked);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ty_panel_device_tz);
    }

    @Override
    protected void onResume() {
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
        // No null check here; this depends on onCreate having built the presenter.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
