/*
 * Binds one Bluetooth device, identified by a UUID passed in through the fragment arguments. It
 * reports the outcome to the calling activity as RESULT_OK with either the device id or the error
 * details, then finishes that activity.
 */
package com.tuya.smart.deviceconfig.auto.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.deviceconfig.auto.presenter.FreeScanBleDeviceBindPresenter;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;

/**
 * FreeScan绑定蓝牙设备页面，顶层UI在FreeScanDeviceBindFragment中，
 * 这里负责创建蓝牙配网对应的Presenter并返回配网结果。
 */
public class FreeScanBleDeviceBindFragment extends FreeScanDeviceBindFragment {

    /**
     * The UUID goes into the arguments so that it is still there when the fragment is recreated.
     */
    public static FreeScanBleDeviceBindFragment newInstance(String devUUID) {
        Bundle bundle = new Bundle();
        FreeScanBleDeviceBindFragment bleDeviceBindFragment = new FreeScanBleDeviceBindFragment();
        bundle.putString(KEY_DEVICE_UUID, devUUID);
        bleDeviceBindFragment.setArguments(bundle);
        return bleDeviceBindFragment;
    }

    private static final String KEY_DEVICE_UUID = "key_device_uuid";
    private String devUUID;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onActivityCreated in the base class calls initPresenter, so devUUID is
        // set by the time the presenter is built. A missing argument leaves it null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            devUUID = bundle.getString(KEY_DEVICE_UUID);
        }
    }

    @Override
    protected BindDevicePresenter initPresenter() {
        return new FreeScanBleDeviceBindPresenter(getActivity(), this, this, devUUID);
    }

    /**
     * The result code is RESULT_OK in both cases, so the caller tells success from failure by
     * which keys are present. On failure devError must be non-null, because all five error fields
     * are read from it.
     */
    public void onConfigResult(boolean success, String name, String uuid, String devId, TyDeviceActiveLimitBean devError) {
        Intent intent = new Intent();
        intent.putExtra("key_uuid", uuid);
        intent.putExtra("key_deviceName", name);
        if (success) {
            intent.putExtra("key_deviceId", devId);
        } else {
            intent.putExtra("key_error_code", devError.getErrorCode());
            intent.putExtra("key_error_devId", devError.getId());
            intent.putExtra("key_error_msg", devError.getErrorMsg());
            intent.putExtra("key_error_iconUrl", devError.getIconUrl());
            intent.putExtra("key_error_name", devError.getName());
        }
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }
}
