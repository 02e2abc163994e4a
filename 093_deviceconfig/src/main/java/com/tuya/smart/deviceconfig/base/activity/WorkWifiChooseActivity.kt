/*
 * Both start methods copy their arguments into intent extras ("type", "uuid", "is_support_5g",
 * "config_mode", "restart_type"), which the hosted fragment receives as its arguments. A restart
 * uses CLEAR_TOP with SINGLE_TOP, so a page that is already open gets the intent in onNewIntent,
 * while a newly created page forwards it from onPostCreate; either way the fragment handles it.
 * The activity also owns the location permission request. It closes itself on a matching close
 * event, registering on the SDK event bus in initView and unregistering in onDestroy.
 */
package com.tuya.smart.deviceconfig.base.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.eventbus.event.ActivityCloseEvent
import com.tuya.smart.deviceconfig.base.eventbus.model.ActivityCloseEventModel
import com.tuya.smart.deviceconfig.base.fragment.WorkWifiChooseFragment
import com.tuya.smart.deviceconfig.base.presenter.DefaultBaseActivityImplWithPresenter
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.utils.PermissionUtil
import com.tuya.smart.sdk.TuyaSdk
import com.syteno.stencil.utils.BaseActivityUtils

/**
 * The page where the Wi-Fi the device should join is chosen and its password typed in. It hosts
 * WorkWifiChooseFragment; how the page was started (its type) decides where the next step leads.
 * A restart (retry, switch of mode, wrong password) comes back to the open page with a restart type.
 */
class WorkWifiChooseActivity<T : BasePresenter> : DefaultBaseActivityImplWithPresenter<T>(), ActivityCloseEvent {

    /** How the page was started. */
    enum class WifiChooseType {
        LIST_DEV, AUTO_SCAN, LIST_SEARCH, BLUE_SCAN, FAILURE_FEEDBACK_OLD, FAILURE_FEEDBACK_NEW
    }

    /** Why the open page is shown again. */
    enum class RestartWifiChooseType {
        RETRY, SWITCH, PASSWORD_ERROR, H5_RETRY, BT_RETRY
    }

    companion object {
        /**
         * Request code that ties onRequestPermissionsResult to the request made in
         * checkPermission.
         */
        private const val REQUEST_LOCATION = 0x21
        /**
         * A close event that lists this name closes the page.
         */
        private const val CLOSE_NAME = "activity_wifi_choose"

        @JvmOverloads
        fun actionStart(
            context: Context?,
            type: WifiChooseType = WifiChooseType.LIST_DEV,
            uuid: String? = null,
            isSupport5G: Boolean = false,
            requestCode: Int = -1,
            animType: Int = 0,
            configMode: ConfigModeEnum? = null
        ) {
            // A null context starts nothing.
            context ?: return
            val intent = Intent(context, WorkWifiChooseActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("uuid", uuid)
            intent.putExtra("is_support_5g", isSupport5G)
            // config_mode is put only when given, so the extra is absent rather than null when
            // there is none.
            configMode?.let { intent.putExtra("config_mode", it) }
            // From an activity the page is started through BaseActivityUtils with requestCode and
            // animType; any other context starts it in a new task.
            if (context is Activity) {
                BaseActivityUtils.startActivityForResult(context, intent, requestCode, animType, false)
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }

        @JvmOverloads
        fun actionRestart(context: Context?, restartType: RestartWifiChooseType = RestartWifiChooseType.RETRY, configMode: ConfigModeEnum? = null) {
            context ?: return
            val intent = Intent(context, WorkWifiChooseActivity::class.java)
            intent.putExtra("restart_type", restartType)
            configMode?.let { intent.putExtra("config_mode", it) }
            // CLEAR_TOP with SINGLE_TOP closes the pages above an open one and hands it the intent
            // through onNewIntent, instead of creating a second page.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var mFragment: WorkWifiChooseFragment? = null

    override fun getLayoutId() = R.layout.config_wifi_activity_work_wifi_choose

    override fun initToolbar() {
        super.initToolbar()
        setDisplayLeftFirstIcon { BaseActivityUtils.back(this) }
    }

    override fun initView() {
        TuyaSdk.getEventBus().register(this)
        val fragment = WorkWifiChooseFragment()
        // The fragment receives all extras of the start intent, or an empty bundle when there are
        // none.
        fragment.arguments = intent.extras ?: Bundle()
        mFragment = fragment
        // commitNow attaches the fragment at once, so the calls made through mFragment from
        // onPostCreate on reach an added fragment.
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commitNow()
    }

    /** A restart (retry, switch, wrong password) reaches the page once its views exist. */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Only a page created by actionRestart has restart_type at creation; onNewIntent covers a
        // page that is already open.
        if (intent.hasExtra("restart_type")) {
            mFragment?.onNewIntent(intent)
        }
    }

    /**
     * The new intent goes only to the fragment; because setIntent is not called, the activity's
     * own intent stays the one it was created with.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        mFragment?.onNewIntent(intent)
    }

    override fun onRestart() {
        super.onRestart()
        mFragment?.onRestart()
    }

    /** Asks for location (the phone shows the Wi-Fi name only with it), then tells the page. */
    fun checkPermission() {
        if (PermissionUtil.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, this)) {
            mFragment?.onPermissionGrant()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_LOCATION) {
            // An empty result, as from a cancelled request, counts as refused, and the fragment is
            // told to show its tip.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mFragment?.onPermissionGrant()
            } else {
                mFragment?.onNoPermissionTip(true)
            }
        }
    }

    override fun onEvent(eventModel: ActivityCloseEventModel?) {
        eventModel ?: return
        // Closes when the event lists this page's name or has type close_all; with a null list,
        // only the type can match.
        if (eventModel.actionList?.contains(CLOSE_NAME) == true || TextUtils.equals(eventModel.type, "close_all")) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        TuyaSdk.getEventBus().unregister(this)
    }
}
