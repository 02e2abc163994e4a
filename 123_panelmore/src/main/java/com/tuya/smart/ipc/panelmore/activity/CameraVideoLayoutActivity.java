/*
 * A list screen for choosing the camera's video layout. onCreate builds CameraVideoLayoutPresenter
 * from the activity and mDevId, and only check changes are forwarded to it, with their row index.
 * No resume, pause or destroy calls are passed to the presenter here.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraVideoLayoutPresenter;

public class CameraVideoLayoutActivity extends BaseListActivity {
    private CameraVideoLayoutPresenter mPresenter;

    public static Intent gotoCameraVideoLayoutActivity(String uuid, Context activity) {
        Intent intent = new Intent(activity, CameraVideoLayoutActivity.class);
        intent.putExtra("extra_camera_uuid", uuid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, and mDevId is passed to it.
        mPresenter = new CameraVideoLayoutPresenter(this, this, mDevId);
    }

    public String getActivityTitle() {
        return getString(R.string.ipc_settings_video_layout);
    }

    public void onClick(String index) {

    }

    public void onSwitched(String index, boolean isChecked) {

    }

    public void onChecked(String index, boolean isChecked) {
        // The only list event this screen acts on; clicks and switches are ignored.
        mPresenter.onChecked(index, isChecked);
    }
}
