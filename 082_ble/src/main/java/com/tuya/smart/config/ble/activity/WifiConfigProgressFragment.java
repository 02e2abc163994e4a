package com.tuya.smart.config.ble.activity;

import com.tuya.smart.config.ble.presenter.WifiBindDevicePresenter;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanDeviceBindFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;

/**
 * The progress page of a BLE + Wi-Fi device's pairing: hands the chosen network over BLE (arguments: the network,
 * password and token, and the device's uuid under "key_device_uuid").
 */
public class WifiConfigProgressFragment extends FreeScanDeviceBindFragment {

    @Override
    protected BindDevicePresenter initPresenter() {
        return new WifiBindDevicePresenter(getActivity(), this, this,
                getArguments() == null ? null : getArguments().getString("key_device_uuid"));
    }
}
