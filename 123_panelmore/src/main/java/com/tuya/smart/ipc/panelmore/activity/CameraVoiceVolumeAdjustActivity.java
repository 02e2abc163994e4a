/*
 * Shows a device-sound settings list and passes its item events (clicks, switches and slider
 * changes) to a presenter created in onCreate. The presenter also follows the lifecycle: on each
 * resume it is resumed and then rebuilds the setting list, and on pause and destroy it is told
 * before the base class. Checkbox events are ignored.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.camera.uiview.adapter.OnItemOperateListener;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraVoiceVolumeAdjustPresenter;

/**
 * 提示音设置
 **/
public class CameraVoiceVolumeAdjustActivity extends BaseListActivity implements OnItemOperateListener {

    private CameraVoiceVolumeAdjustPresenter mPresenter;

    /**
     * Builds the launch intent, with the device id carried as the "extra_camera_uuid" extra.
     */
    public static Intent getGotoVoiceVolumeAdjustActivityIntent(String devId, Context context) {
        Intent intent = new Intent(context, CameraVoiceVolumeAdjustActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists only after this line, so every later callback relies on onCreate
        // having run; mDevId is the field inherited from BaseListActivity.
        mPresenter = new CameraVoiceVolumeAdjustPresenter(this, this, mDevId);
    }


    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
        // The list is rebuilt on every resume, so values changed while the screen was hidden show
        // when the user comes back.
        mPresenter.updateSettingList();
    }

    @Override
    protected void onPause() {
        mPresenter.onPause();
        // The presenter pauses before the base class does, the reverse of the resume order.
        super.onPause();
    }

    @Override
    public void onClick(String id) {
        mPresenter.onClick(id);
    }

    @Override
    public void onSwitched(String id, boolean isOpen) {
        mPresenter.onSwitched(id, isOpen);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {

    }

    @Override
    public void onProgressChanged(String id, int progress) {
        mPresenter.onProgressChanged(id, progress);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_settings_device_sound);
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
