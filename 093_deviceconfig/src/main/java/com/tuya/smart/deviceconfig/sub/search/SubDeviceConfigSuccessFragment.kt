package com.tuya.smart.deviceconfig.sub.search

import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment

/**
 * The sub-devices the gateway added (and those it could not), as the pairing success page shows them.
 */
class SubDeviceConfigSuccessFragment : BindDeviceSuccessFragment()
