package com.tuya.smart.deviceconfig.lightning.fragment;

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;

/**
 * The devices lightning pairing added (and those it could not), as the pairing success page shows them.
 */
public class DeviceLightningConfigSuccessFragment extends BindDeviceSuccessFragment {
}
