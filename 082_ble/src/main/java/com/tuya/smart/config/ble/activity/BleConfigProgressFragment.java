/*
 * Reuses FreeScanDeviceBindFragment for a single BLE device. newInstance stores the device uuid in
 * the arguments under key_device_uuid, onCreate reads it back, and initPresenter hands it to a
 * SingleBleBindDevicePresenter.
 */
package com.tuya.smart.config.ble.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tuya.smart.config.ble.presenter.SingleBleBindDevicePresenter;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanDeviceBindFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;

public class BleConfigProgressFragment extends FreeScanDeviceBindFragment {

    private String devUUID;

    public static BleConfigProgressFragment newInstance(String deviceUUID) {
        Bundle args = new Bundle();
        BleConfigProgressFragment fragment = new BleConfigProgressFragment();
        args.putString("key_device_uuid", deviceUUID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            devUUID = getArguments().getString("key_device_uuid");
        }
    }

    @Override
    protected BindDevicePresenter initPresenter() {
        // The uuid comes from the field set in onCreate; without arguments it stays null.
        return new SingleBleBindDevicePresenter(getActivity(), this, this, devUUID);
    }
}
