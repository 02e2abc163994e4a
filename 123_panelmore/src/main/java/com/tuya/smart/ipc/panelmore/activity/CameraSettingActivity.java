/*
 * The settings list shown by BaseListActivity and filled by CameraSettingPresenter. Row clicks,
 * switches and third-party links are forwarded by id, while checks are ignored. The presenter
 * drives the page back through the ICameraSettingView calls: gotoActivity, exit, showToast and
 * showPIRDialog. Back press, resume, pause and destroy are passed on so the presenter can save
 * state and release the device.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.camera.base.activity.BaseListActivity;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraSettingPresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraSettingView;
import com.tuya.smart.utils.ToastUtil;

/**
 * The camera's settings home (route camera_panel_more): the list CameraSettingPresenter builds
 * from the camera's functions; a row opens its settings page or changes its data point.
 */
public class CameraSettingActivity extends BaseListActivity implements ICameraSettingView {

    private CameraSettingPresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate so the base class's setup and mDevId are in place.
        mPresenter = new CameraSettingPresenter(this, this, mDevId);
    }

    @Override
    public void onClick(String id) {
        mPresenter.onClick(id);
    }

    @Override
    public void onSwitched(String id, boolean isChecked) {
        // The row id and its new state go to the presenter, which sends the matching change.
        mPresenter.onSwitch(id, isChecked);
    }

    @Override
    public void onChecked(String id, boolean isChecked) {
    }

    @Override
    public void onThirdSupportClick(String url) {
        mPresenter.onThirdSupportClick(url);
    }

    @Override
    public String getActivityTitle() {
        return getString(R.string.ipc_setting_advanced_setting);
    }

    @Override
    public void gotoActivity(Intent intent, int requestCode) {
        // Opens the next page for a result with the presenter's request code; no onActivityResult
        // is handled in this class.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void exit(int resultCode) {
        // The result is set before finish so the caller receives resultCode.
        setResult(resultCode);
        finish();
    }

    @Override
    public void showToast(int messageId) {
        ToastUtil.shortToast(this, messageId);
    }

    /**
     * The PIR levels 0 to 3 (off, low, middle, high); a chosen level is published to the camera.
     */
    @Override
    public void showPIRDialog() {
        // The array index is the PIR level: 0 off, 1 low, 2 middle, 3 high. getPIRValue picks the
        // preselected index, so a value of 2 marks "mid".
        String[] levels = {getString(R.string.ipc_settings_status_off), getString(R.string.ipc_settings_status_low),
                getString(R.string.ipc_settings_status_mid), getString(R.string.ipc_settings_status_high)};
        new AlertDialog.Builder(this)
                .setTitle(R.string.ipc_pir_switch)
                .setSingleChoiceItems(levels, mPresenter.getPIRValue(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen index is stored first, because publishPIR sends the value
                        // held by the presenter; the dialog then closes.
                        mPresenter.setPIRValue(which);
                        mPresenter.publishPIR();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        // The presenter's exit handling runs before super.onBackPressed finishes the activity.
        mPresenter.exitNormal(this);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // super runs first here, while in onPause the presenter goes before super.
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
