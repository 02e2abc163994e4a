/*
 * Opens the QR-code pairing screen: actionStart packs the Wi-Fi name, password and token into the
 * intent, and initView reads them back and shows a CameraQRCodeFragment built from them.
 */
package com.tuya.smart.deviceconfig.camera.activity;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.deviceconfig.base.activity.BaseDeviceConfigActivity;
import com.tuya.smart.deviceconfig.camera.fragment.CameraQRCodeFragment;
import com.syteno.stencil.utils.BaseActivityUtils;

/**
 * 二维码配网页面
 *
 */
public class DeviceCameraConfigActivity extends BaseDeviceConfigActivity {
    /**
     * These keys are also reused by the fragment's argument bundle and by the presenter that reads
     * it.
     */
    public static final String CAMERA_CONFIG_SSID = "camera_config_ssid";
    public static final String CAMERA_CONFIG_PASS = "camera_config_pass";
    public static final String CAMERA_CONFIG_TOKEN = "camera_config_token";

    private String mSsid;
    private String mPass;
    private String mToken;

    @Override
    protected void initView() {
        // Extras missing from the intent come back as null and are passed on as such.
        Intent it = getIntent();
        mSsid = it.getStringExtra(CAMERA_CONFIG_SSID);
        mPass = it.getStringExtra(CAMERA_CONFIG_PASS);
        mToken = it.getStringExtra(CAMERA_CONFIG_TOKEN);
        showCameraQRCodeView();
    }

    /**
     * 展示二维码界面
     */
    public void showCameraQRCodeView() {
        showFragment(CameraQRCodeFragment.newInstance(mSsid, mPass, mToken));
    }

    public static void actionStart(Activity activity, String ssid, String pass, String token) {
        // A null activity ends the call without starting anything.
        if (activity == null) return;
        Intent intent = new Intent(activity, DeviceCameraConfigActivity.class);
        intent.putExtra(CAMERA_CONFIG_SSID, ssid);
        intent.putExtra(CAMERA_CONFIG_PASS, pass);
        intent.putExtra(CAMERA_CONFIG_TOKEN, token);
        BaseActivityUtils.startActivity(activity, intent, 0, false);
    }
}
