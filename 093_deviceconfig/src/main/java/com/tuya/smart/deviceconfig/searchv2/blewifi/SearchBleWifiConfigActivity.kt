/*
 * Hosts the BLE-Wi-Fi configuration flow as a plain container. It builds
 * SearchBleWifiConfigPresenter from the "key_uuid" extra, and that presenter places each step's
 * fragment into this activity's frame through replaceFragment. When the presenter reports the
 * outcome, onConfigResult packs it into a result Intent and finishes the activity. actionStart is
 * the entry point that supplies the required extra.
 */
package com.tuya.smart.deviceconfig.searchv2.blewifi

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.text.TextUtils
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.presenter.DefaultBaseActivityImplWithPresenter
import com.syteno.stencil.utils.BaseActivityUtils

class SearchBleWifiConfigActivity : DefaultBaseActivityImplWithPresenter<SearchBleWifiConfigPresenter>(), Contract.View {
    companion object {
        /**
         * require throws IllegalArgumentException for an empty uuid, because initPresenter would
         * otherwise build no presenter and show no fragment.
         */
        fun actionStart(activity: Activity, requestCode: Int, uuid: String) {
            require(uuid.isNotEmpty())
            val intent = Intent(activity, SearchBleWifiConfigActivity::class.java).putExtra("key_uuid", uuid)
            BaseActivityUtils.startActivityForResult(activity,
                    intent,
                    requestCode,
                    3,
                    false
            )
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_ble_wifi_config
    }

    /**
     * The empty body discards every orientation request made through this activity, including
     * Kotlin's requestedOrientation property assignments.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {}

    override fun initPresenter() {
        // Match-parent width with wrap-content height sizes the window to its content instead of
        // the full screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val uuid = intent.getStringExtra("key_uuid")
        // With a missing or empty extra, mPresenter stays unset, so no fragment is placed and no
        // events are received.
        if (!uuid.isNullOrEmpty()) {
            // Constructing the presenter immediately calls back replaceFragment and registers it
            // on the event bus.
            mPresenter = SearchBleWifiConfigPresenter(this, uuid)
        }
    }

    /**
     * Returns false only on API level 26 (O); every other level returns true.
     */
    override fun isDefaultScreenOrientation(): Boolean {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            return false
        }
        return true
    }

    /**
     * key_uuid and key_deviceName are always set, and key_deviceId only on success. Error extras
     * are added only when errorBean's code is "DEVICE_ALREADY_BIND". For example, a failure with
     * any other code returns just the uuid and the name.
     */
    override fun onConfigResult(isSuccess: Boolean, devId: String, devName: String, uuid: String, errorBean: TyDeviceActiveLimitBean?) {
        val data = Intent().apply {
            putExtra("key_uuid", uuid)
            putExtra("key_deviceName", devName)
            if (isSuccess) {
                putExtra("key_deviceId", devId)
            } else if (errorBean != null &&
                    TextUtils.equals(errorBean.errorCode, "DEVICE_ALREADY_BIND")) {
                putExtra("key_error_name", errorBean.name)
                putExtra("key_error_code", errorBean.errorCode)
                putExtra("key_error_devId", errorBean.id)
                putExtra("key_error_iconUrl", errorBean.iconUrl)
                putExtra("key_error_msg", errorBean.errorMsg)
            }
        }
        // The result code is RESULT_OK for success and failure alike, so callers tell them apart
        // by which extras are present.
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * There is no addToBackStack, so Back does not return to the previous step, and commit()
     * applies the change asynchronously.
     */
    override fun replaceFragment(fragment: Fragment, enter: Int, exit: Int, popEnter: Int, popExit: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(enter, exit, popEnter, popExit)
        transaction.replace(R.id.frame_layout_container, fragment)
                .commit()
    }
}
