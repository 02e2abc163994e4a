/*
 * Password-change page for the camera's ONVIF access. onCreate inflates the layout, sets up the
 * toolbar and both password inputs, then builds a CameraOnVifChangePwdPresenter. The submit button
 * does not pass any data. The presenter pulls the current and new passwords back through
 * getCurrentPwd and getNewPwd when changePwd runs. When the change succeeds, changeSucc leaves the
 * page through onBackPressed.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.uiview.view.InputPassLayout;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraOnVifChangePwdPresenter;
import com.tuya.smart.ipc.panelmore.view.ICameraOnvifChangePwdView;
import com.tuya.smart.uispecs.component.util.ViewUtil;

public class CameraOnvifChangePwdActivity extends BaseCameraActivity implements ICameraOnvifChangePwdView {
    CameraOnVifChangePwdPresenter mPresenter;
    InputPassLayout etCurrentPass;
    InputPassLayout etNewPass;

    /**
     * Puts the device id under "extra_camera_uuid" for the new activity.
     */
    public static Intent gotoOnvifChangePwdActivity(Context context, String devId) {
        Intent intent = new Intent(context, CameraOnvifChangePwdActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_vif_change_pwd);
        initView();
        // The presenter is built after initView, so the input fields it reads from are already
        // bound.
        mPresenter = new CameraOnVifChangePwdPresenter(this, this, mDevId);
    }

    private void initView() {
        // initToolbar runs first so that the title and navigation set next apply to the toolbar it
        // prepares.
        initToolbar();
        setTitle(getString(R.string.ipc_settings_onvif_change_pwd));
        // Null asks the base class for its default back navigation.
        setDisplayHomeAsUpEnabled(null);
        etCurrentPass = findViewById(R.id.input_current_pass_layout);
        etNewPass = findViewById(R.id.input_new_pass_layout);
        // The submit handler is wrapped by preventRepeatedClick, so rapid repeated taps on it are
        // filtered rather than each starting a change.
        ViewUtil.preventRepeatedClick(findViewById(R.id.tv_change_pass), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.changePwd();
            }
        });
    }


    @Nullable
    @Override
    protected String getPageName() {
        // This page reports no page name.
        return null;
    }

    @Override
    public String getCurrentPwd() {
        // Read on demand by the presenter, and returns whatever text the layout holds at that
        // moment.
        return etCurrentPass.getInputText();
    }

    @Override
    public String getNewPwd() {
        return etNewPass.getInputText();
    }

    @Override
    public void changeSucc() {
        // On success the page closes the same way as a back press.
        onBackPressed();
    }
}
