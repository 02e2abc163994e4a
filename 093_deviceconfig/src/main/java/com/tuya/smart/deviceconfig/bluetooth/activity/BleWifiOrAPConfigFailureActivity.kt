/*
 * Shows the failure screen after a Bluetooth Wi-Fi or AP configuration attempt fails. actionStart
 * packs a page type and an error code into the intent as Serializable extras. initView reads both
 * back and places one of two failure fragments, each built from the error code, into fl_container.
 * Both extras must be present, because initView casts them to non-null types and an intent missing
 * either one fails there.
 */
package com.tuya.smart.deviceconfig.bluetooth.activity

import android.content.Context
import android.content.Intent
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.activity.DefaultBaseActivityImpl
import com.tuya.smart.deviceconfig.base.factory.ActivityFactory
import com.tuya.smart.deviceconfig.base.fragment.ConfigBaseFragment
import com.tuya.smart.deviceconfig.bluetooth.enum_.BleWifiOrAPErrorCode
import com.tuya.smart.deviceconfig.bluetooth.fragment.ConfigFailureWithNotFoundRouterFragment
import com.tuya.smart.deviceconfig.bluetooth.fragment.ConfigFailureWithOtherFragment

class BleWifiOrAPConfigFailureActivity : DefaultBaseActivityImpl() {


    companion object : ActivityFactory() {

        const val PAGE_TYPE = "page_type"
        const val ERROR_CODE = "error_code"

        override fun getIntent(context: Context): Intent =
            Intent(context, BleWifiOrAPConfigFailureActivity::class.java)


        /**
         * Does nothing when context is null.
         */
        fun actionStart(
            context: Context?,
            pageType: BleWifiErrorPagerType,
            errorCode: BleWifiOrAPErrorCode
        ) {
            context?.let {
                it.startActivity(getIntent(it).apply {
                    putExtra(PAGE_TYPE, pageType)
                    putExtra(ERROR_CODE, errorCode)
                })
            }
        }

    }

    override fun getLayoutId(): Int = R.layout.config_activity_bluetooth_failure

    override fun initView() {
        val pageType: BleWifiErrorPagerType = intent.getSerializableExtra(PAGE_TYPE) as BleWifiErrorPagerType
        val errorCode: BleWifiOrAPErrorCode = intent.getSerializableExtra(ERROR_CODE) as BleWifiOrAPErrorCode
        // NOT_FOUND_ROUTER gets the router-not-found fragment; every other value falls to the
        // generic one.
        if (pageType == BleWifiErrorPagerType.NOT_FOUND_ROUTER) {
            switchFragment(ConfigFailureWithNotFoundRouterFragment.getFragment(errorCode))
        } else {
            switchFragment(ConfigFailureWithOtherFragment.getFragment(errorCode))
        }
    }


    private fun switchFragment(fragment: ConfigBaseFragment) {
        // replace removes any fragment already in fl_container before adding this one.
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commit()
    }

    /**
     * Enum values are Serializable, which lets them travel through putExtra and
     * getSerializableExtra.
     */
    enum class BleWifiErrorPagerType {
        NOT_FOUND_ROUTER, OTHER
    }

}
