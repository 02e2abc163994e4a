/*
 * Runs the two screens of the flow and turns the final event into a view result. Construction
 * shows the Wi-Fi choose fragment and registers on the SDK event bus. An EZ_WIFI_INFO_NEXT switch
 * event captures the SSID, password and token and swaps in the progress fragment. A
 * ConfigProcessEventModel for this uuid is then forwarded to the view. mSSID and mPASS carry the
 * credentials from the first handler to the second, and onDestroy unregisters from the bus.
 */
package com.tuya.smart.deviceconfig.searchv2.blewifi

import android.os.Bundle
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.auto.fragment.ScanConfigWifiChooseFragment
import com.tuya.smart.deviceconfig.base.eventbus.event.BleWifiConfigProcessEvent
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.searchv2.blewifi.event.ConfigProcessEventModel
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.TuyaSdk
import com.syteno.stencil.utils.PreferencesGlobalUtil

class SearchBleWifiConfigPresenter(val mView: Contract.View, val mUUID: String) : BasePresenter(), DevConfigChangeFragmentEvent, BleWifiConfigProcessEvent {
    /**
     * Set only by the EZ_WIFI_INFO_NEXT branch. While it stays empty, a successful result skips
     * saving the password.
     */
    private var mSSID: String = ""
    private var mPASS: String = ""

    init {
        val bundle = Bundle().apply {
            // The flag is true only when getConfigDeviceFlag returns exactly 1 (SUPPORT_5G); any
            // other value gives false.
            putBoolean("is_support_5g_wifi", TuyaHomeSdk.getBleManager().getConfigDeviceFlag(mUUID) == SUPPORT_5G)
            putInt(EXTRA_CONFIG_TYPE, ConfigModeEnum.EZ.type)
        }
        val fragment = ScanConfigWifiChooseFragment().apply {
            arguments = bundle
        }
        mView.replaceFragment(fragment, 0, 0, 0, 0)
        // The presenter receives bus events from here until onDestroy unregisters it.
        TuyaSdk.getEventBus().register(this)
    }

    companion object {
        const val SUPPORT_5G = 1
        const val EXTRA_CONFIG_TYPE = "config_type"
    }


    override fun onEventMainThread(model: DevConfigSwitchFragmentEventModel) {
        model.let {
            when(it.switchStatus) {
                DevConfigSwitchFragmentEventModel.EZ_WIFI_INFO_NEXT->{
                    // An event without a bundle is ignored, so the flow stays on the choose
                    // screen.
                    if (it.bundle != null) {
                        // A missing SSID or password becomes ""; a missing token stays null and is
                        // passed on as null.
                        mSSID = it.bundle!!.getString("extra_key_ssid") ?: ""
                        mPASS = it.bundle!!.getString("extra_key_pwd") ?: ""
                        val token = it.bundle!!.getString("extra_key_token")

                        val bundle = Bundle().apply {
                          putString("INTENT_CONFIG_DEV_SSID", mSSID)
                          putString("INTENT_CONFIG_DEV_PASSWORD", mPASS)
                          putString("INTENT_CONFIG_DEV_TOKEN", token)
                          putString("key_uuid", mUUID)

                        }

                        val fragment = SearchBleWifiConfigProgressFragment().apply {
                          arguments = bundle
                        }
                        mView.replaceFragment(fragment, 0, 0, 0, 0)
                    }
                }
                else ->{}
            }
        }
    }

    override fun onEvent(model: ConfigProcessEventModel) {
        // Models carrying any other uuid are ignored.
        if(mUUID == model.uuid){
            val devId = model.devId
            val devName = model.deviceName
            if (model.configStatus == ConfigProcessEventModel.CONFIG_STATUS.SUCCESS) {
                // The password is saved only when both values are non-empty. For example, SSID
                // "Home" stores mPASS under the key "TY_WIFI_PASSWD" + "Home".
                if (!mPASS.isNullOrEmpty() && !mSSID.isNullOrEmpty()) {
                    PreferencesGlobalUtil.set("TY_WIFI_PASSWD" + mSSID, mPASS)
                }
                mView.onConfigResult(true, devId, devName, mUUID)
            } else {
                // The errorBean is passed through, but the activity copies its fields only for
                // "DEVICE_ALREADY_BIND".
                mView.onConfigResult(false, devId, devName, mUUID, model.errorBean)
            }
        }
    }

  override fun onDestroy() {
    super.onDestroy()
    TuyaSdk.getEventBus().unregister(this);
  }
}
