/*
 * Carries the found device's uuid from newInstance through the fragment arguments to the presenter
 * that the base bind fragment asks for in initPresenter.
 */
package com.tuya.smart.deviceconfig.discover.fragment;

import android.os.Bundle;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.deviceconfig.discover.presenter.DiscoverBleDeviceBindPresenter;

/**
 * The bind progress of a BLE device found by the discovery popup.
 */
public class DiscoverBleDeviceBindFragment extends BindDeviceFragment {
    /**
     * The Bundle key under which newInstance stores the uuid and initPresenter reads it back.
     */
    private static final String KEY_DEVICE_UUID = "key_device_uuid";

    public static DiscoverBleDeviceBindFragment newInstance(String uuid) {
        DiscoverBleDeviceBindFragment fragment = new DiscoverBleDeviceBindFragment();
        Bundle bundle = new Bundle();
        // Keeping the uuid in the arguments lets it survive when the system recreates the
        // fragment.
        bundle.putString(KEY_DEVICE_UUID, uuid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BindDevicePresenter initPresenter() {
        // A fragment made without newInstance has no arguments, and its presenter then gets a null
        // uuid.
        String uuid = getArguments() == null ? null : getArguments().getString(KEY_DEVICE_UUID);
        // The fragment itself is passed for two of the presenter's parameters.
        return new DiscoverBleDeviceBindPresenter(getActivity(), this, this, uuid);
    }
}
