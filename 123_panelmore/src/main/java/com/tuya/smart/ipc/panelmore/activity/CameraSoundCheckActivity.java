/*
 * A list screen for the sound detection settings. onCreate builds CameraSoundCheckPresenter from
 * the activity and mDevId. Item clicks, switch toggles and check changes are all forwarded to that
 * presenter with their row index. Resume, pause and destroy are passed to the presenter before the
 * superclass.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraSoundCheckPresenter;

public class CameraSoundCheckActivity extends BaseListActivity {

    private CameraSoundCheckPresenter mPresenter;

    public static Intent getGotoSoundCheckActivityIntent(String uuid, Context context){
        Intent intent = new Intent(context, CameraSoundCheckActivity.class);
        intent.putExtra("extra_camera_uuid", uuid);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate. The null checks in onResume and onPause cover the time
        // before this line runs.
        mPresenter = new CameraSoundCheckPresenter(this,this,mDevId);
    }

    public void onClick(String index) {
        mPresenter.onClick(index);
    }

    public void onSwitched(String index, boolean isChecked) {
        // Passes the toggled row and its new state on unchanged.
        mPresenter.onSwitched(index,isChecked);
    }

    public void onChecked(String index, boolean isChecked) {
        mPresenter.onChecked(index,isChecked);
    }

    public String getActivityTitle() {
        return getString(R.string.ipc_sound_detected_switch_settings);
    }

    @Override
    protected void onResume() {
        if(null != mPresenter){
            mPresenter.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if(null != mPresenter){
            mPresenter.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // No null check, so this relies on onCreate having built the presenter.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
