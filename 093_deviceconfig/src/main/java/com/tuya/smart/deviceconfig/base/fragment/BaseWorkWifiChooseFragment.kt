/*
 * Provides a base Fragment where the user picks a Wi-Fi network and enters its password.
 * Subclasses supply the layout, the confirm action and what happens once connected. A callback
 * registered with the Wifi helper on attach refills the SSID field and restores a password saved
 * per SSID. The same callback sends connect success to onWifiConnected and connect failure to a
 * dialog. onViewCreated runs setup in a fixed order, and onResume asks the user to turn Wi-Fi on
 * when it is off. The presenter fetches a token and reports back through onGetTokenSuccess or
 * onGetTokenFail.
 */
package com.tuya.smart.deviceconfig.base.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity
import com.tuya.smart.deviceconfig.base.contract.BaseWorkWifiChooseContract
import com.tuya.smart.deviceconfig.base.contract.PermissionGrantListener
import com.tuya.smart.deviceconfig.base.ext.getApplication
import com.tuya.smart.deviceconfig.base.extension.res2String
import com.tuya.smart.deviceconfig.base.presenter.BaseWifiChoosePresenter
import com.tuya.smart.deviceconfig.base.view.WifiChooseAndInputPasswordView
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi
import com.tuya.smart.deviceconfig.utils.wifiutil.WifiEncryptType
import com.tuya.smart.deviceconfig.utils.wifiutil.WifiScanResult
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.ToastUtil
import com.syteno.stencil.utils.PreferencesGlobalUtil

abstract class BaseWorkWifiChooseFragment<T : BasePresenter> : Fragment(), PermissionGrantListener,
    BaseWorkWifiChooseContract.View {

    /**
     * Makes sure onWifiConnected fires at most once per confirm. Each confirm click sets it to
     * false, and the first connect success or failure callback sets it to true.
     */
    private var mIsDispatched = false

    protected var noWifiDialog: Dialog? = null

    protected var mPresenter: BaseWorkWifiChooseContract.Presenter? = null

    /**
     * True while the open-Wi-Fi prompt is up, so repeated onResume calls don't stack a second
     * prompt. Either dialog button or onWifiConnect clears it.
     */
    protected var mIsDialogShowing = false

    /**
     * True between onStart and onStop.
     */
    protected var mIsVisibleToUser = false

    /**
     * True between onResume and onPause. onWifiConnectFail shows its dialog only while this is
     * set.
     */
    protected var mIsActiveToUser = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Wifi.init(getApplication())
        // The callback is live from attach onward, which can be before the view exists. For that
        // reason its handlers check view for null before touching the layout.
        Wifi.addWifiCallback(mWifiCallback)
    }

    override fun onDetach() {
        super.onDetach()
        Wifi.removeWifiCallback(mWifiCallback)
    }

    abstract fun onConfirmClick()
    abstract fun onWifiConnected(isConnect: Boolean = true)
    open fun onWifiConnectFailed() {}

    abstract fun getLayoutId(): Int
    open fun initView() {}
    open fun initPresenter() {}
    open fun onNewIntent(intent: Intent) {}
    open fun onRestart() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A new presenter is built each time the view is created and is bound to this fragment as
        // its view.
        mPresenter = BaseWifiChoosePresenter(requireContext(), this)

        return LayoutInflater.from(context).inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setSSID runs first and reads the inflated layout. Listeners are wired next, and
        // checkConfirmButton runs last so the button matches the SSID that initData filled in.
        initData()
        initEvent()
        initView()
        initPresenter()
        checkConfirmButton()
    }

    override fun onStart() {
        super.onStart()
        mIsVisibleToUser = true
    }

    override fun onResume() {
        super.onResume()
        checkWifiEnable()
        mIsActiveToUser = true
    }

    override fun onPause() {
        super.onPause()
        mIsActiveToUser = false
    }

    override fun onStop() {
        super.onStop()
        mIsVisibleToUser = false
    }

    override fun onPermissionGrant() {
        // With permission granted the current SSID can be read, so the field is filled again.
        if (requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView) != null) {
            setSSID()
        }
    }

    override fun onNoPermissionTip(isShow: Boolean) {
        if (requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView) != null) {
            requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView)
                .showNoPermissionTip(isShow)
        }
    }

    private fun onNoWifiTip(isShow: Boolean) {
        if (requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView) != null) {
            requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView)
                .showNoWifiTip(isShow)
        }
    }

    override fun onWifiConnect() {
        // Closes the open-Wi-Fi prompt and clears its flag, so a later onResume can show the
        // prompt again.
        if (noWifiDialog != null && noWifiDialog!!.isShowing) {
            noWifiDialog!!.dismiss()
            mIsDialogShowing = false
        }
    }

    /**
     * With a non-empty ssid, fills and locks the SSID field, restores or clears the password,
     * hides both tips and updates the confirm button. With an empty ssid, it unlocks SSID typing
     * and checks whether Wi-Fi is on.
     */
    protected open fun setSSID(ssid: String = Wifi.getCurrentSsid()) {
        if (ssid.isNotEmpty() && requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView) != null) {
            requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView)
                .setSsid(ssid)
            // For SSID "Home" the key is "TY_WIFI_PASSWDHome". A null result becomes "", which
            // clears the password field.
            val password = PreferencesGlobalUtil.getString("TY_WIFI_PASSWD" + ssid) ?: ""
            if (password.isNotEmpty()) {
                requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView)
                    .setPassword(password)
            } else {
                requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView)
                    .setPassword("")
            }
            checkConfirmButton()
            onNoWifiTip(false)
            onNoPermissionTip(false)
            requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView)
                .disableInputSsid()
        } else {
            requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView)
                .enableInputSsid()
            // Can show the open-Wi-Fi prompt. mIsDialogShowing keeps repeated calls from opening
            // it twice.
            checkWifiEnable()
        }
    }

    protected fun connectWifi(ssid: String, password: String) {
        // Connects only when the device isn't already on the requested SSID. The result arrives
        // later through mWifiCallback.
        if (Wifi.currentSSID() != ssid) {
            showLoading()
            // An empty password selects OPEN encryption, and any other password selects PSK.
            if (password.isEmpty()) {
                Wifi.connectWifi(ssid, password, WifiEncryptType.OPEN)
            } else {
                Wifi.connectWifi(ssid, password, WifiEncryptType.PSK)
            }
        } else {
            // Passes false, while the callback path uses the default true, so subclasses can tell
            // "already connected" apart from a new connection. No loading state is shown here.
            onWifiConnected(false)
        }
    }

    override fun showLoading() {
        // The confirm button doubles as the loading indicator.
        if (requireView().findViewById<LoadingButton>(R.id.tvConfirm) != null) {
            requireView().findViewById<LoadingButton>(R.id.tvConfirm)?.setLoading(true)
        }
    }

    override fun hideLoading() {
        if (requireView().findViewById<LoadingButton>(R.id.tvConfirm) != null) {
            requireView().findViewById<LoadingButton>(R.id.tvConfirm)?.setLoading(false)
        }
    }

    protected fun openWifiChoosePage() {
        Wifi.openWifiSetting()
    }

    protected fun requestToken() {
        // Loading starts before the request. onGetTokenSuccess and onGetTokenFail both stop it.
        showLoading()
        mPresenter?.requestToken()
    }

    open fun initData() {
        setSSID()
    }

    open fun initEvent() {
        requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView)
            .setOnChangeWifiListener { openWifiChoosePage() }
        requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView)
            .setOnSsidChangeListener { checkConfirmButton() }
        requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView)
            .setOnClickPermissionListener {
                (activity as WorkWifiChooseActivity<*>).checkPermission()
            }
        requireView().findViewById<LoadingButton>(R.id.tvConfirm).setOnClickListener {
            // mIsDispatched is reset before onConfirmClick, so the next connect callback reaches
            // the subclass again.
            closeKeyboard()
            mIsDispatched = false
            onConfirmClick()
        }
    }

    override fun onGetTokenSuccess(token: String) {
        hideLoading()
    }

    override fun onGetTokenFail(reason: String?) {
        hideLoading()
        // Falls back to a fixed message when the presenter gives no reason.
        ToastUtil.showToast(TuyaSdk.getApplication(), reason ?: "Get Token Failed")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_OPEN_WIFI_CHOOSE) {
            // Wifi 选择页面返回
            if (resultCode == Activity.RESULT_OK) {
                // Wifi选择选择成功
                val ssidBundle = data?.getStringExtra("Result_Wifi_Choose")
                // A missing or empty result leaves the current SSID as it is.
                if (ssidBundle?.isNotEmpty() == true) {
                    setSSID(ssidBundle)
                }
            }
        }
    }

    override fun onDestroy() {
        Wifi.removeWifiCallback(mWifiCallback)
        super.onDestroy()
    }

    private fun checkConfirmButton() {
        val ssid: String? =
            requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).ssid
        // Confirm is enabled unless the SSID field equals the empty string.
        val isEnable = !TextUtils.equals(ssid, "")
        requireView().findViewById<LoadingButton>(R.id.tvConfirm).isEnabled = isEnable
    }

    private fun showWifiConnectFailDialog() {
        context?.let {
            // Only informs the user: the title is empty and the confirm listener does nothing.
            FamilyDialogUtils.showConfirmAndCancelDialog(
                it,
                "",
                res2String(R.string.config_wifi_connect_fail_tip, it),
                object : FamilyDialogUtils.ConfirmListener {
                    override fun onConfirmClick() {}

                })
        }
    }

    private fun checkPassword(ssid: String) {
        if (Wifi.isOpenWifi(ssid)) {
            requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView)
                .setPassword("")
            requireView().findViewById<WifiChooseAndInputPasswordView>(R.id.chooseAndInputWifiView).isEnabled =
                false
        }
    }

    private fun checkWifiEnable() {
        // Shows both the prompt and the inline tip. setSSID hides the tip again once it receives a
        // non-empty SSID.
        if (!Wifi.isEnabled()) {
            showOpenWifiDialog()
            onNoWifiTip(true)
        }
    }

    private fun showOpenWifiDialog() {
        // The flag is set before the dialog is built, so the guard holds even if this is called
        // again right away.
        if (!mIsDialogShowing) {
            mIsDialogShowing = true
            noWifiDialog = FamilyDialogUtils.showConfirmAndCancelDialog(
                context,
                getString(R.string.ty_simple_confirm_title),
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

                })
        }
    }

    private val mWifiCallback = object : Wifi.WifiCallback {
        override fun onWifiChanged(ssid: String) {
            // Events can arrive while the fragment is attached but has no view, and requireView
            // would throw then.
            if (view != null) {
                setSSID(ssid)
            }
        }

        override fun onWifiConnectSuccess(ssid: String) {
            // Only the first success after a confirm click reaches the subclass. Later successes,
            // such as a reconnect, are dropped until the next click.
            if (!mIsDispatched) {
                onWifiConnected()
            }
            mIsDispatched = true
        }

        override fun onWifiConnectFail(ssid: String) {
            // The failure dialog appears only while the fragment is resumed. The attempt is still
            // marked as dispatched, and when a view exists, loading stops and the field is
            // refilled from the current SSID.
            if (mIsActiveToUser) {
                showWifiConnectFailDialog()
            }
            mIsDispatched = true
            if (view != null) {
                hideLoading()
                setSSID()
            }
        }

        override fun onUpdateScanResult(scanResults: MutableCollection<WifiScanResult>) {
            super.onUpdateScanResult(scanResults)
        }
    }

    private fun closeKeyboard() {
        // Hides the soft keyboard for the activity's window before the confirm action runs.
        val imm =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            activity?.window?.decorView?.windowToken,
            0
        )
    }

    companion object {
        /**
         * Limits and a request code shared with subclasses. onActivityResult matches
         * REQUEST_OPEN_WIFI_CHOOSE against the result of the Wi-Fi choose page.
         */
        const val MIN_WIFI_PASSWORD_LEN = 8
        const val MAX_PASSWORD_LEN = 64
        const val EZ_PASSWORD_LEN = 58
        const val MAX_IPC_QRCODE_PASSWORD_LEN = 20
        const val REQUEST_OPEN_WIFI_CHOOSE = 0x01
        const val AES_KEY = "YOUR_AES_KEY"
        const val TAG = "BaseWorkWifiChooseFragment"
    }
}
