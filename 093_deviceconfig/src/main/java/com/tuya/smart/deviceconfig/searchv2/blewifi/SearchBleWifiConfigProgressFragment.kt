/*
 * Reuses FreeScanDeviceBindFragment's bind screen with a BLE-Wi-Fi presenter built from the
 * "key_uuid" argument that SearchBleWifiConfigPresenter sets.
 */
package com.tuya.smart.deviceconfig.searchv2.blewifi

import com.tuya.smart.deviceconfig.auto.fragment.FreeScanDeviceBindFragment
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter

class SearchBleWifiConfigProgressFragment : FreeScanDeviceBindFragment() {
  override fun initPresenter(): BindDevicePresenter {
    val uuid = arguments?.getString("key_uuid")
    activity?.let {
      require(!uuid.isNullOrEmpty())
      return SearchBleWifiConfigProgressPresenter(it, this, this, uuid)
    }
    // Reached when the fragment has no activity.
    throw IllegalArgumentException("Failed requirement.")
  }
}
