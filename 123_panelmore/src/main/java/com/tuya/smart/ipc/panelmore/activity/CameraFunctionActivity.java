/*
 * Lists a camera's basic features and passes click and switch events to a presenter created in
 * onCreate with this activity and the device id. Check events are ignored. On every resume, the
 * presenter resumes first and then rebuilds the setting list, so the list is refreshed each time
 * the screen returns to the front.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraFunctionPresenter;

public class CameraFunctionActivity extends BaseListActivity {
    private CameraFunctionPresenter mPresenter;

    public static Intent getGotoFunctionActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraFunctionActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }
    @Override
      protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new CameraFunctionPresenter(this, this, mDevId);
    }

    @Override
    protected void onResume() {
        // Here the base class resumes first, then the presenter, and then the list update runs.
        // Pause works the other way, with the presenter pausing before the base activity.
        super.onResume();
        mPresenter.onResume();
        mPresenter.updateSettingList();
    }

    @Override
    protected void onPause() {
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onClick(String actionId) {
        mPresenter.onClick(actionId);
    }

    @Override
    public void onSwitched(String actionId, boolean isChecked) {
        mPresenter.onSwitched(actionId, isChecked);
    }

    @Override
    public void onChecked(String actionId, boolean isChecked) {

    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_basic_feature_list);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base activity is torn down.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
