/*
 * A list screen for picking the camera's siren sound. The static factory builds the launching
 * intent and puts the device id under "extra_camera_uuid". onCreate hands the activity and mDevId
 * to CameraSelectSirenSoundPresenter. Of the list events, only check changes reach that presenter;
 * clicks and switch toggles are ignored. Resume, pause and destroy are passed to the presenter
 * before the superclass handles them.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraSelectSirenSoundPresenter;

public class CameraSelectSirenSoundActivity extends BaseListActivity {
    private CameraSelectSirenSoundPresenter mPresenter;

    public static Intent getCameraSelectSirenSoundActivityIntent(String uuid, Context context){
        Intent intent = new Intent(context, CameraSelectSirenSoundActivity.class);
        intent.putExtra("extra_camera_uuid", uuid);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created only after super.onCreate returns. onResume and onPause check
        // it for null, but onDestroy assumes it exists.
        mPresenter = new CameraSelectSirenSoundPresenter(this,this,mDevId);
    }

    public void onClick(String index) {

    }

    public void onSwitched(String index, boolean isChecked) {

    }

    public void onChecked(String index, boolean isChecked) {
        // Checks are the only list event this screen acts on; the presenter receives the row index
        // and the new state.
        mPresenter.onChecked(index,isChecked);
    }


    public String getActivityTitle() {
        return getString(R.string.ipc_settings_siren_sound);
    }


    @Override
    protected void onResume() {
        // Guard so a resume that arrives without a presenter does not throw.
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
        // Unlike onResume and onPause, there is no null check here.
        mPresenter.onDestroy();
        super.onDestroy();
    }

}
