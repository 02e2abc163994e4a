/*
 * Motion-detection settings page on the shared list activity. onCreate builds a
 * MotionMonitorPresenter with this activity as context and view and with the device id. All three
 * list callbacks (click, switch, check) are passed straight to the presenter, which owns the
 * settings logic. The resume, pause and destroy callbacks also reach the presenter before the base
 * class handles them.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.presenter.MotionMonitorPresenter;

public class CameraMotionMonitorActivity extends BaseListActivity {

    private MotionMonitorPresenter mPresenter;

    /**
     * Puts the device id under "extra_camera_uuid", the key the other launchers in this package
     * also use.
     */
    public static Intent getGotoMovementCheckActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraMotionMonitorActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new MotionMonitorPresenter(this, this, mDevId);
    }

    @Override
    public void onClick(String obj) {
        // Unlike the single-choice pages, this page also sends row clicks and switch toggles to
        // the presenter.
        mPresenter.onClick(obj);
    }

    @Override
    public void onSwitched(String item, boolean isChecked) {
        mPresenter.onSwitched(item, isChecked);
    }

    @Override
    public void onChecked(String item, boolean isChecked) {
        mPresenter.onChecked(item, isChecked);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_alarm_detected_feature_list);
    }


    @Override
    protected void onResume() {
        // The null check skips the call if the presenter is not yet built; otherwise the presenter
        // resumes before the base class does.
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
        // The presenter is torn down before the base class finishes destroying the activity.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
