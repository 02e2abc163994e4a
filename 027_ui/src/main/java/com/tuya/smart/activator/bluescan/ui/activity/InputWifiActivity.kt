/*
 * Collects a Wi-Fi SSID and password from the user and returns them to the caller as result extras
 * under SSID and PSW. On creation it registers a receiver for connectivity and location-provider
 * broadcasts, adds a Wifi callback, and starts a permission chain: system location must be on,
 * then the fine-location permission granted, and only then is the current SSID read and its stored
 * password filled in. mDialogShow and mIsDialogShowing stop dialogs from stacking when these
 * checks repeat. onDestroy undoes both registrations made in initEvent, so the two must stay
 * paired.
 */
package com.tuya.smart.activator.bluescan.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Rect
import android.location.LocationManager
import android.net.ConnectivityManager.CONNECTIVITY_ACTION
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.app.ActivityCompat
import com.tuya.smart.activator.bluescan.ui.R
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.deviceconfig.base.extension.res2String
import com.tuya.smart.deviceconfig.base.extension.startActivityForResultWithAnim
import com.tuya.smart.deviceconfig.base.view.WifiChooseAndInputPasswordView
import com.tuya.smart.deviceconfig.utils.CacheUtil
import com.tuya.smart.deviceconfig.utils.PermissionUtil
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi
import com.tuya.smart.deviceconfig.utils.wifiutil.WifiScanResult
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.CommonUtil
import com.syteno.stencil.base.activity.BaseActivity
import com.syteno.stencil.utils.BaseActivityUtils
import com.syteno.stencil.utils.PreferencesGlobalUtil

class InputWifiActivity : BaseActivity() {

    /**
     * Guards both location dialogs (open-location and reopen-permission) so only one of them is up
     * at a time; either button clears it.
     */
    private var mDialogShow = false
    /**
     * Set true on grant; updateNoPermissionTip sets it to the opposite of the tip flag, and
     * checkWifiNetworkStatus reads it.
     */
    private var hasPermission = false
    private val mLocationPermission: String = "android.permission.ACCESS_FINE_LOCATION"
    /**
     * Registered in initEvent and unregistered in onDestroy.
     */
    private val mLocationReceiver = MyReceiver()
    /**
     * Holds the latest open-Wi-Fi dialog so onWifiConnected can dismiss it when Wi-Fi comes back.
     */
    private var noWifiDialog: Dialog? = null
    /**
     * Guards the open-Wi-Fi dialog; cleared by either button or by onWifiConnected.
     */
    private var mIsDialogShowing = false
    /**
     * While false, the next connect-success callback dismisses the no-Wi-Fi dialog; any connect
     * result sets it, and onConfirmClick resets it.
     */
    private var mIsDispatched = false
    private var isSupport5G = false
    /**
     * Null until the first layout pass, so that pass always differs from the cache and sets the
     * title visibility once.
     */
    private var isKeyboardShown: Boolean? = null
    override fun getPageName(): String {
        return InputWifiActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.blescan_activity_input_wifi)
        // Full width, height wrapped to the content.
        window.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        CommonUtil.initSystemBarColor(this, 0)
        // Both calls look up views, so they must run after setContentView.
        initListener()
        initEvent()
    }

    override fun isDefaultScreenOrientation(): Boolean {
        // Only on API 26 exactly is the orientation left unspecified and false returned; every
        // other level returns true.
        return if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            false
        } else {
            true
        }
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            onBackPressed()
        }
        findViewById<LoadingButton>(R.id.tvConfirm).setOnClickListener {
            onConfirmClick()
        }
        // Opens system Wi-Fi settings; the new network arrives later through mWifiCallback and the
        // connectivity broadcast.
        findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).setOnChangeWifiListener {
            Wifi.openWifiSetting()
        }
        findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).setOnSsidChangeListener {
            checkConfirmButton()
        }
        // Tapping the no-permission tip reruns the whole permission chain.
        findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).setOnClickPermissionListener {
            checkPermission()
        }
    }


    private fun initEvent() {
        // The receiver and callback are registered before checkPermission, so changes made after
        // the first check are still seen.
        registerBroadcastReceiver()
        addWifiCallback()
        checkPermission()
        registerKeyboardShown()
    }

    private fun registerKeyboardShown() {
        val rootView: View = window.decorView.findViewById(android.R.id.content)
        // Runs on every layout pass; the cached flag limits the work to keyboard show/hide
        // transitions.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val currentShown = isKeyboardShown(rootView)
                if (isKeyboardShown == currentShown) {
                    return
                }
                isKeyboardShown = currentShown
                // With the keyboard up, the title is hidden only when the confirm button overlaps
                // the input view; when it goes down the title always returns.
                if (currentShown == true) {
                    if (isHideTitle()) {
                        findViewById<TextView>(R.id.tvWifiTitle)?.visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tvWifiTitle)?.visibility = View.VISIBLE
                    }
                } else {
                    findViewById<TextView>(R.id.tvWifiTitle)?.visibility = View.VISIBLE
                }
            }
        })
    }

    // The keyboard counts as shown when the visible frame is more than 100dp shorter than the root view.
    private fun isKeyboardShown(rootView: View): Boolean {
        // Scaled by density: at density 3 the threshold is 300 px, so a gap of 800 px counts as a
        // keyboard and 120 px does not.
        val softKeyboardHeight = 100
        val rect = Rect()
        rootView.getWindowVisibleDisplayFrame(rect)
        val resources = rootView.resources
        val dm = resources.displayMetrics
        // Rows of the root view hidden below the visible frame.
        val heightDiff = rootView.bottom - rect.bottom
        return heightDiff > softKeyboardHeight * dm.density
    }

    private fun isHideTitle(): Boolean {
        val confirmRect = Rect()
        findViewById<LoadingButton>(R.id.tvConfirm).getGlobalVisibleRect(confirmRect)

        val wifiInputRect = Rect()
        findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).getGlobalVisibleRect(
            wifiInputRect
        )
        L.e(
            "TAG",
            "confirmRect=" + confirmRect.top + " wifiInputRect=" + wifiInputRect.top + "  " + wifiInputRect.bottom
        )
        // Screen coordinates: confirm top 900 and input bottom 1000 give true, so the title is
        // hidden to make room.
        return confirmRect.top < wifiInputRect.bottom
    }

    /**
     * The default argument reads the current SSID at call time, so setSSID() refreshes from the
     * system while setSSID(ssid) uses the callback's value.
     */
    private fun setSSID(ssid: String = Wifi.getCurrentSsid()) {
        // A known SSID fills the form, clears both tips and locks the SSID field; an empty one
        // unlocks it for typing and checks whether Wi-Fi is off.
        if (ssid.length > 0) {
            findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).setSsid(ssid)
            // Stored passwords are looked up per network, keyed by the prefix plus the SSID.
            val password = PreferencesGlobalUtil.getString("TY_WIFI_PASSWD" + ssid)
            // With nothing stored the field is cleared, so a previous network's password never
            // stays behind.
            if (password.length > 0) {
                findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).setPassword(
                    password
                )
            } else {
                findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).setPassword(
                    ""
                )
            }
            checkConfirmButton()
            onNoWifiTip(false)
            onNoPermissionTip(false)
            findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).disableInputSsid()
        } else {
            findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).enableInputSsid()
            // An empty SSID may mean Wi-Fi is off, which brings up the dialog and the no-Wi-Fi
            // tip.
            checkWifiEnable()
        }
    }

    private fun onConfirmClick() {
        closeKeyboard()
        // Lets the next connect success dismiss the no-Wi-Fi dialog again.
        mIsDispatched = false
        val ssid = findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).ssid
        val psw =
            findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).password
        // An empty SSID returns nothing; checkConfirmButton keeps the button disabled in that
        // case. The extras are written into the activity's own launch intent and sent back with
        // RESULT_OK.
        if (ssid.length > 0) {
            intent.putExtra(SSID, ssid)
            intent.putExtra(PSW, psw)
            setResult(RESULT_OK, intent)
            BaseActivityUtils.back(this, 4)
        }
    }

    private fun checkConfirmButton() {
        val view = findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView)
        val button = findViewById<LoadingButton>(R.id.tvConfirm)
        // Enabled for any non-empty SSID text.
        button.isEnabled = !TextUtils.equals(view.ssid, "")
    }

    private fun checkWifiEnable() {
        // Nothing is changed when Wi-Fi is already on.
        if (!Wifi.isEnabled()) {
            showOpenWifiDialog()
            onNoWifiTip(true)
        }
    }

    private fun onNoWifiTip(isShow: Boolean) {
        findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).showNoWifiTip(
            isShow
        )
    }

    private fun onNoPermissionTip(isShow: Boolean) {
        findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).showNoPermissionTip(
            isShow
        )
    }

    private fun openLocationSettingPage() {
        val intent = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
        // A location change also arrives as PROVIDERS_CHANGED_ACTION, which reruns
        // checkPermission.
        startActivityForResultWithAnim(intent, REQUEST_OPEN_GPS)
    }

    private fun checkWifiNetworkStatus() {
        if (Wifi.isEnabled()) {
            // Passing !hasPermission leaves hasPermission unchanged and only redraws the tip to
            // match it.
            updateNoPermissionTip(!hasPermission)
            onWifiConnected()
        }
    }

    private fun onWifiConnected() {
        // The flag is cleared only when the dialog is actually dismissed here, so it can be shown
        // again later.
        if (noWifiDialog?.isShowing == true) {
            noWifiDialog?.dismiss()
            mIsDialogShowing = false
        }
    }

    private fun onGpsStatusChanged() {
        // Turning location on in settings thus continues the chain to the permission request or
        // the SSID lookup.
        checkPermission()
    }

    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                // Null intents and other actions are ignored.
                if (CONNECTIVITY_ACTION == intent.action) {
                    checkWifiNetworkStatus()
                } else if (LocationManager.PROVIDERS_CHANGED_ACTION == intent.action) {
                    onGpsStatusChanged()
                }
            }
        }
    }

    private fun closeKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val windowToken = window?.decorView?.windowToken
        imm.hideSoftInputFromWindow(windowToken, 0)
    }


    /**
     * Lets the user grant the permission by hand after it was permanently denied; the package name
     * comes from CacheUtil.
     */
    fun openAppSettingPage() {
        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
        val uri: Uri = Uri.fromParts("package", CacheUtil.getPackageName(this), null)
        intent.data = uri
        startActivityForResultWithAnim(intent, REQUEST_OPEN_APP_DETAIL)
    }

    private fun checkPermission() {
        // The runtime permission is not asked for until system location is on.
        if (!PermissionUtil.checkSystemGPSLocation(this)) {
            showOpenLocationInfoDialog()
        } else if (ActivityCompat.checkSelfPermission(
                this,
                mLocationPermission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The answer arrives in onRequestPermissionsResult under REQUEST_PERMISSION_LOCATION.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(mLocationPermission),
                REQUEST_PERMISSION_LOCATION
            )
        } else {
            onPermissionGrant()
        }
    }

    private fun onPermissionGrant() {
        hasPermission = true
        setSSID()
    }

    /**
     * A shown tip means no permission, which keeps hasPermission consistent with the screen.
     */
    private fun updateNoPermissionTip(isShow: Boolean) {
        onNoPermissionTip(isShow)
        hasPermission = !isShow
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == REQUEST_PERMISSION_LOCATION) {
            // An empty result array, as for a cancelled request, is treated as a denial.
            if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGrant()
            } else {
                // If a rationale may still be shown, the user can be asked again, so only the tip
                // appears; otherwise the dialog points to app settings.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, mLocationPermission)) {
                    updateNoPermissionTip(true)
                } else {
                    showReopenLocationInfoDialog()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for these request codes that come back without data are not passed on.
        if ((requestCode == REQUEST_OPEN_APP_DETAIL || requestCode == REQUEST_PERMISSION_LOCATION) && data == null) {
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun showWifiConnectFailDialog() {
        // Shown after a failed connection; its confirm listener does no work.
        FamilyDialogUtils.showConfirmAndCancelDialog(
            this,
            "",
            res2String(R.string.config_wifi_connect_fail_tip, this),
            FamilyDialogUtils.ConfirmListener {
            }
        )
    }

    private fun showOpenWifiDialog() {
        if (!mIsDialogShowing) {
            mIsDialogShowing = true
            // Kept so onWifiConnected can dismiss it.
            noWifiDialog = FamilyDialogUtils.showConfirmAndCancelDialog(
                this, getString(R.string.ty_simple_confirm_title),
                getString(R.string.ty_ez_current_no_wifi),
                getString(R.string.ty_ap_connect_go),
                getString(R.string.cancel),
                object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onConfirmClick() {
                        Wifi.openWifiSetting()
                        mIsDialogShowing = false
                    }

                    override fun onCancelClick() {
                        mIsDialogShowing = false
                    }
                }
            )
        }
    }

    private fun showOpenLocationInfoDialog() {
        // Shares mDialogShow with the reopen dialog, so at most one location dialog is up.
        if (!mDialogShow) {
            mDialogShow = true
            FamilyDialogUtils.showConfirmAndCancelDialog(
                this, res2String(R.string.ty_simple_confirm_title, this),
                res2String(R.string.ty_notify_location_setup, this),
                res2String(R.string.setup, this), res2String(R.string.ty_cancel, this),
                object : DefaultConfirmAndCancelListener() {
                    override fun onConfirmClick() {
                        openLocationSettingPage()
                        mDialogShow = false
                    }

                    override fun onCancelClick() {
                        // Cancelling shows the no-permission tip and sets hasPermission to false.
                        updateNoPermissionTip(true)
                        mDialogShow = false
                    }
                }
            )
        }
    }

    private fun showReopenLocationInfoDialog() {
        // Shown only from API 23 up and only while no rationale would be shown; otherwise nothing
        // happens.
        if (!mDialogShow && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(
                mLocationPermission
            )
        ) {
            mDialogShow = true

            FamilyDialogUtils.showConfirmAndCancelDialog(
                this, res2String(R.string.ty_simple_confirm_title, this),
                res2String(R.string.wifi_to_reopen_permission_location, this),
                res2String(R.string.setup, this), res2String(R.string.ty_cancel, this),
                object : DefaultConfirmAndCancelListener() {
                    override fun onConfirmClick() {
                        openAppSettingPage()
                        mDialogShow = false
                    }

                    override fun onCancelClick() {
                        updateNoPermissionTip(true)
                        mDialogShow = false
                    }
                }
            )
        }
    }

    /**
     * Receives network changes from Wifi between addWifiCallback and remoteWifiCallback.
     */
    private val mWifiCallback = object : Wifi.WifiCallback {
        override fun onWifiChanged(ssid: String) {
            setSSID(ssid)
        }

        override fun onWifiConnectSuccess(ssid: String) {
            if (!mIsDispatched) {
                onWifiConnected()
            }
            mIsDispatched = true
        }

        override fun onWifiConnectFail(ssid: String) {
            // The failure dialog appears, further successes stop dismissing the no-Wi-Fi dialog,
            // and the form is refilled from the current SSID.
            showWifiConnectFailDialog()
            mIsDispatched = true
            setSSID()
        }

        override fun onUpdateScanResult(scanResults: MutableCollection<WifiScanResult>) {
            // Only the default handling runs.
            super.onUpdateScanResult(scanResults)
        }
    }

    private fun addWifiCallback() {
        // Initialised with the application context before the callback is added.
        Wifi.init(application);
        Wifi.addWifiCallback(mWifiCallback)
    }

    /**
     * Removes the callback added in addWifiCallback.
     */
    private fun remoteWifiCallback() {
        Wifi.removeWifiCallback(mWifiCallback)
    }


    private fun registerBroadcastReceiver() {
        val filter = IntentFilter()
        filter.addAction(CONNECTIVITY_ACTION)
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        // One receiver handles both connectivity and location-provider changes.
        registerReceiver(mLocationReceiver, filter)
    }

    private fun unRegisterBroadcastReceiver() {
        unregisterReceiver(mLocationReceiver)
    }

    override fun onBackPressed() {
        // Back and cancel also return RESULT_OK, but without extras, so callers must check for the
        // SSID extra rather than rely on the result code.
        setResult(RESULT_OK)
        BaseActivityUtils.back(this, 4)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with initEvent; the receiver and callback stay registered until here.
        unRegisterBroadcastReceiver()
        remoteWifiCallback()
    }

    /**
     * No-op base so each dialog overrides only the buttons it needs.
     */
    open class DefaultConfirmAndCancelListener : FamilyDialogUtils.ConfirmAndCancelListener {
        override fun onConfirmClick() {

        }

        override fun onCancelClick() {

        }
    }

    companion object {
        /**
         * The context is cast to Activity, so any other context throws ClassCastException; the
         * result comes back to that activity under requestCode.
         */
        @JvmStatic
        fun actionStart(context: Context, isSupport5G: Boolean, requestCode: Int) {
            val activity = context as Activity
            with(Intent(context, InputWifiActivity::class.java)) {
                putExtra(SUPPORT_5G, isSupport5G)
                BaseActivityUtils.startActivityForResult(
                    activity,
                    this,
                    requestCode,
                    3,
                    false
                )
            }

        }

        /**
         * Public so callers can read the returned extras.
         */
        const val SSID = "ssid"
        const val PSW = "psw"
        private const val SUPPORT_5G = "support 5G"
        /**
         * Distinct request codes let onActivityResult tell these requests apart.
         */
        private const val REQUEST_OPEN_GPS = 0x1001
        private const val REQUEST_OPEN_APP_DETAIL = 0x1002
        private const val REQUEST_PERMISSION_LOCATION = 0x1003
    }
}
