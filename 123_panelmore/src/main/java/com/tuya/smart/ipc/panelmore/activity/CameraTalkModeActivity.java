/*
 * A list screen for choosing the camera's talk mode. CameraTalkModePresenter is built in onCreate
 * from the activity and mDevId, and check changes are the only list events passed to it. No
 * lifecycle calls reach the presenter: onDestroy only calls the superclass.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraTalkModePresenter;

/**
 * 摄像头上的语音方式
 */
public class CameraTalkModeActivity extends BaseListActivity {
    private CameraTalkModePresenter mPresenter;

    public static Intent getGotoTalkModeActivityIntent(String uuid, Context context) {
        Intent intent = new Intent(context, CameraTalkModeActivity.class);
        intent.putExtra("extra_camera_uuid", uuid);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passed this twice, like the sibling list screens' presenters.
        mPresenter = new CameraTalkModePresenter(this, this, mDevId);
    }

    public void onClick(String index) {

    }

    public void onSwitched(String index, boolean isChecked) {

    }

    public void onChecked(String index, boolean isChecked) {
        // Forwards the checked row index and state; clicks and switches are ignored.
        mPresenter.onChecked(index, isChecked);
    }

    public String getActivityTitle() {
        return getString(R.string.ipc_basic_talkmode);
    }

    @Override
    protected void onDestroy() {
        // Only calls the superclass; the presenter gets no destroy call from here.
        super.onDestroy();
    }
}
