/*
 * Lists camera work modes and passes only checkbox events to a presenter created in onCreate;
 * clicks and switch changes do nothing. The presenter follows resume, pause and destroy, with
 * resume and pause skipped while it is null.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraWorkModePresenter;

/**
 * 摄像机工作模式
 **/
public class CameraWorkModeActivity extends BaseListActivity {


    private CameraWorkModePresenter mPresenter;

    /**
     * Launch intent for this screen; the device id goes in the "extra_camera_uuid" extra.
     */
    public static Intent gotoCameraWorkModeActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraWorkModeActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraWorkModePresenter(this, this, mDevId);
    }

    @Override
    public void onClick(String id) {

    }

    @Override
    public void onSwitched(String id, boolean isOpen) {

    }

    @Override
    public void onChecked(String id, boolean isChecked) {
        // Choosing a mode arrives as a check event, so this is the only item callback that acts.
        mPresenter.onChecked(id, isChecked);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_camera_mode);
    }

    @Override
    protected void onResume() {
        // Here the presenter resumes before super.onResume, unlike the voice volume screen.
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
        // Called without a null check, unlike onResume and onPause.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
