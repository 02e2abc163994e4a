/*
 * Lets the user pick or type a Wi-Fi SSID and password, stores both in ConfigConstant and then
 * sends them on to a device pairing flow picked by mStartType and mCurrentConfigMode. initData
 * fills these fields from the fragment arguments, and initView reads them, so arguments take
 * effect only if initData has run first. Confirming goes through onConfirmClick, then
 * onWifiConnected and its length checks, then onJumpToNext. That step either returns the
 * credentials to the calling activity or calls requestToken, whose token onGetTokenSuccess routes
 * to the matching pairing screen. onNewIntent can reset the mode and start type when the page is
 * reopened. A global layout listener re-lays the inputs whenever the soft keyboard appears or
 * hides, and onDestroy removes it.
 */
package com.tuya.smart.deviceconfig.base.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.TyBlueScanManager
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity
import com.tuya.smart.deviceconfig.base.activity.DeviceResetActivity
import com.tuya.smart.deviceconfig.base.activity.WifiHotspotTipActivity
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity.RestartWifiChooseType
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity.WifiChooseType
import com.tuya.smart.deviceconfig.base.ext.getApplication
import com.tuya.smart.deviceconfig.base.extension.dp2px
import com.tuya.smart.deviceconfig.base.extension.res2String
import com.tuya.smart.deviceconfig.base.presenter.BaseWifiChoosePresenter
import com.tuya.smart.deviceconfig.camera.activity.DeviceCameraConfigActivity
import com.tuya.smart.deviceconfig.constant.ConfigConstant
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import com.tuya.smart.deviceconfig.utils.ConstraintUtil
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi
import com.tuya.smart.uispecs.component.ProgressUtils
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

import kotlinx.android.synthetic.main.config_wifi_fragment_ap.*

import java.io.Serializable

/**
 * Fills the hooks of BaseWorkWifiChooseFragment (layout id, view, data, events, confirm,
 * connection and token callbacks) for the Wi-Fi choosing page.
 */
class WorkWifiChooseFragment : BaseWorkWifiChooseFragment<BaseWifiChoosePresenter>() {

    /**
     * Null means no mode was passed in. In that state checkPasswordLength picks its route from the
     * device's link modes, and onGetTokenSuccess launches nothing on the non-Bluetooth LIST_DEV
     * path.
     */
    private var mCurrentConfigMode: ConfigModeEnum? = null

    /**
     * Defaults to LIST_DEV, is replaced by the "type" argument or by a restart type in
     * onNewIntent, and picks the branch in almost every method below.
     */
    var mStartType = WifiChooseType.LIST_DEV

    /**
     * Comes from the "is_support_5g" argument and is also forced to true by updateWifiTextView
     * when the display bean has no Wi-Fi icon. When true, the 5G warning is skipped and the help
     * text and icon stay hidden.
     */
    var mIsSupport5G = false

    /**
     * A non-empty value stops initView from replacing the configured title with the default one.
     */
    private var wifiTitle = ""

    /**
     * Set only by onNewIntent for the SWITCH restart type. While it is true, onWifiConnected goes
     * straight to the AP reset page and skips every length check.
     */
    private var mIsSwitchToAp = false

    /**
     * -1 means no device state has been chosen yet. judgeDeviceStates sets it from the picked
     * state's linkMode, and onGetTokenSuccess uses it to choose between the hotspot tip and the
     * config page.
     */
    private var mDeviceStateConfigMode: Int = -1

    /** The keyboard's state the page was last laid out for (null before the first layout). */
    private var mLastKeyboardShown: Boolean? = null

    /**
     * Kept together with mLayoutListener so onDestroy removes the same listener from the same view
     * tree it was added to.
     */
    private var mLayoutRootView: View? = null

    private var mLayoutListener: android.view.ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Starts the Bluetooth scan again each time the page returns to the front, under the same
     * condition initData uses for the first scan.
     */
    override fun onRestart() {
        super.onRestart()
        if (ConfigConstant.isJustSupportEzOrApMode() && mStartType == WifiChooseType.LIST_DEV) {
            TyBlueScanManager.getInstance().startBleWifScan()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.config_wifi_fragment_ap
    }

    /**
     * An empty SSID makes the click do nothing. The credentials are stored in ConfigConstant
     * before any check, because every later step reads them from there.
     */
    override fun onConfirmClick() {
        val ssid = chooseAndInputWifiView.getSsid()
        if (ssid.isNotEmpty()) {
            val pass = chooseAndInputWifiView.getPassword()
            ConfigConstant.setCurrentSsid(ssid)
            ConfigConstant.setCurrentPass(pass)
            // A typed-in SSID skips the 5G check. Only a network picked from the list and detected
            // as 5G, on a device without 5G support, brings up the warning.
            if (chooseAndInputWifiView.isETSsidEnable()) {
                onWifiConnected(false)
            } else if (Wifi.is5G(ssid) && !mIsSupport5G) {
                show5GWarnDialog()
            } else {
                onWifiConnected(false)
            }
        }
    }

    override fun initView() {
        // updateWifiTextView may set mIsSupport5G to true. For example, a display bean with an
        // empty wifiIconUrl makes the next check hide the help text and icon and use the EZ title.
        if ((mStartType != WifiChooseType.AUTO_SCAN && mStartType != WifiChooseType.LIST_SEARCH) && !mIsSupport5G) {
            updateWifiTextView()
        }

        if (mIsSupport5G || mStartType == WifiChooseType.AUTO_SCAN) {
            tvHelp.visibility = View.GONE
            iv245G.visibility = View.GONE
            tvTitle.text = this.getString(R.string.ty_ez_wifi_title)
        } else {
            tvHelp.visibility = View.VISIBLE
            iv245G.visibility = View.VISIBLE
            // The default title is used only when updateWifiTextView found no configured one.
            if (TextUtils.isEmpty(wifiTitle)) {
                tvTitle.text = this.getString(R.string.config_wifi_ez_fragment_title)
            }
        }
    }

    /**
     * Builds the help line from the layout text, or from the bean's wifiContent when it has one,
     * followed by the router help string. The clickable span starts at the end of that content.
     * For content "abc" and help "xy", the text is "abc xy " (7 chars) and the span covers 3 to 6,
     * which is " xy", leaving out the trailing space.
     */
    private fun updateWifiTextView() {
        var wifiContent = tvHelp.text.toString()
        val levelThirdBean = ConfigConstant.getLevelThirdBean()
        if (levelThirdBean != null) {
            val itemBean = levelThirdBean.display
            if (itemBean != null) {
                // A display bean with no icon URL counts as 5G support, so the 2.4/5G icon is not
                // loaded.
                if (TextUtils.isEmpty(itemBean.wifiIconUrl)) {
                    mIsSupport5G = true
                } else {
                    val hierarchy = iv245G.hierarchy as GenericDraweeHierarchy
                    hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    iv245G.setImageURI(itemBean.wifiIconUrl)
                }
                if (!TextUtils.isEmpty(itemBean.wifiTitle)) {
                    tvTitle.text = itemBean.wifiTitle
                    wifiTitle = itemBean.wifiTitle
                }
                if (!TextUtils.isEmpty(itemBean.wifiContent)) {
                    wifiContent = itemBean.wifiContent
                }
            }
        }
        val helpText = "$wifiContent ${this.getString(R.string.config_wifi_set_router_help)}"
        val index = wifiContent.length
        val spanStr = SpannableString("${helpText.trim()} ")
        // The span's start index is the content length measured before trimming, so it points just
        // past the content part.
        spanStr.setSpan(ClickText(), index, spanStr.length - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        tvHelp.movementMethod = LinkMovementMethod.getInstance()
        //去掉点击时的背景色
        tvHelp.highlightColor = Color.TRANSPARENT
        tvHelp.text = spanStr
    }

    /**
     * Draws the link part of the help text in the primary blue with no underline. A tap asks the
     * presenter to open the explanation page and does nothing when there is no presenter.
     */
    inner class ClickText : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            //去掉下划线
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(this@WorkWifiChooseFragment.getApplication(), R.color.personal_color_primary_blue)
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            mPresenter?.openExplainPage()
        }
    }

    /**
     * A missing or wrongly typed "type" or "config_mode" argument keeps the current value. A
     * missing "is_support_5g" reads as false, because Bundle.getBoolean defaults to false.
     */
    override fun initData() {
        super.initData()
        val startType = arguments?.getSerializable("type")
        if (startType != null && startType is WifiChooseType) {
            mStartType = startType
        }
        // The first Bluetooth scan runs only for the device-list entry, and only when the device
        // supports just EZ or AP mode.
        if (mStartType == WifiChooseType.LIST_DEV) {
            if (ConfigConstant.isJustSupportEzOrApMode()) {
                TyBlueScanManager.getInstance().startBleWifScan()
            }
        }
        val configMode = arguments?.getSerializable("config_mode")
        if (configMode != null && configMode is ConfigModeEnum) {
            mCurrentConfigMode = configMode
        }
        arguments?.let { mIsSupport5G = it.getBoolean("is_support_5g") }

    }

    /**
     * Left empty, so a failed connection leaves the page unchanged.
     */
    override fun onWifiConnectFailed() {
    }

    /**
     * Does nothing while the page is hidden from the user. Otherwise the AP switch comes first,
     * then the QC limit, then the general password checks.
     */
    override fun onWifiConnected(isConnect: Boolean) {
        if (!this.mIsVisibleToUser) {
            return
        }
        if (mIsSwitchToAp) {
            activity?.let {
                DeviceResetActivity.actionStart(it, ConfigModeEnum.AP.type)
            }
        } else if (mCurrentConfigMode == ConfigModeEnum.QC) {

            // QC mode warns when either the password or the SSID is over 20 characters. For
            // example, a 21-character password shows the dialog: its button continues, while
            // cancel stays on the page.
            if (ConfigConstant.getCurrentPass().length > 20 || ConfigConstant.getCurrentSsid().length > 20) {
                FamilyDialogUtils.showConfirmDialog(activity, getString(R.string.wifi_info_long_title), getString(R.string.wifi_info_long_content), getString(R.string.ty_ez_status_failed_know), object : FamilyDialogUtils.ConfirmAndCancelListener {
                    override fun onConfirmClick() {
                        onJumpToNext()
                    }
                    override fun onCancelClick() {
                    }
                })
            } else {
                onJumpToNext()
            }
        } else {
            checkPasswordLength()
        }
    }

    /**
     * Only the device-list entry is checked here, and every other start type proceeds at once. A
     * device with no link modes stops here and nothing happens.
     */
    private fun checkPasswordLength() {
        if (mStartType != WifiChooseType.LIST_DEV) {
            onJumpToNext()
        } else {
            val levelThirdBean = ConfigConstant.getLevelThirdBean()
            val linkModeTypes = levelThirdBean?.linkModeTypes
            if (linkModeTypes.isNullOrEmpty()) {
                return
            }
            // Over 64 characters the tip allows only choosing another network, because isContinue
            // is false.
            if (chooseAndInputWifiView.getPassword().length > 64) {
                notifyLongPassTip(false)
                return
            }
            val length = chooseAndInputWifiView.getPassword().length
            // Lengths outside 59 to 64 proceed. For example, 12 or 58 characters go on to
            // onJumpToNext, while 60 takes the mode-specific handling below.
            if (length !in 59..64) {
                onJumpToNext()
            } else {
                // With no preset mode, the route depends on the device's link modes. EZ alone gets
                // the continue-or-change tip, AP alone proceeds, and several modes that include AP
                // go to the AP reset page. Any other combination does nothing.
                if (mCurrentConfigMode == null) {
                    if (linkModeTypes.size == 1) {
                        if (linkModeTypes[0] == ConfigModeEnum.EZ.type) {
                            notifyLongPassTip(true)
                        } else if (linkModeTypes[0] == ConfigModeEnum.AP.type) {
                            onJumpToNext()
                        }
                    } else if (linkModeTypes.size > 1) {
                        if (linkModeTypes.contains(ConfigModeEnum.AP.type)) {
                            activity?.let {
                                DeviceResetActivity.actionStart(it, ConfigModeEnum.AP.type)
                            }
                        }
                    }
                } else {
                    // In EZ mode with AP also available, the dialog's confirm button switches to
                    // AP reset and cancel continues in EZ. Without AP, only the tip is offered.
                    // Modes other than EZ proceed.
                    if (mCurrentConfigMode == ConfigModeEnum.EZ) {
                        if (linkModeTypes.contains(ConfigModeEnum.AP.type)) {
                            activity?.let {
                                FamilyDialogUtils.showConfirmAndCancelDialog(it,
                                    "",
                                    res2String(R.string.ty_config_dev_pwd_length_too_long, it),
                                    res2String(R.string.config_wifi_continue, it),
                                    res2String(R.string.cancel, it),
                                    object : BooleanConfirmAndCancelListener {
                                        override fun onCancel(data: Any?): Boolean {
                                            onJumpToNext()
                                            return true
                                        }

                                        override fun onConfirm(data: Any?): Boolean {
                                            DeviceResetActivity.actionStart(it, ConfigModeEnum.AP.type)
                                            return true
                                        }

                                    })
                            }
                        } else {
                            notifyLongPassTip(true)
                        }
                    } else {
                        onJumpToNext()
                    }
                }
            }
        }
    }

    /**
     * The confirm button reopens the Wi-Fi chooser so another network can be picked. Cancel
     * continues only when isContinue is true, and otherwise just closes the dialog.
     */
    private fun notifyLongPassTip(isContinue: Boolean) {
        activity?.let {
            FamilyDialogUtils.showConfirmAndCancelDialog(it,
                "",
                res2String(R.string.ty_config_dev_pwd_length_over_tip, it),
                res2String(R.string.config_wifi_continue, it),
                res2String(R.string.cancel, it),
                object : BooleanConfirmAndCancelListener {
                    override fun onCancel(data: Any?): Boolean {
                        if (isContinue) {
                            onJumpToNext()
                        }
                        return true
                    }

                    override fun onConfirm(data: Any?): Boolean {
                        openWifiChoosePage()
                        return true
                    }

                })
        }
    }

    /**
     * Watches every global layout of the activity's content view to follow the keyboard's state.
     * The icon and help text are toggled only when initView showed them, which uses the same
     * condition as below.
     */
    override fun initEvent() {
        super.initEvent()

        activity?.let {
            val rootView = it.window.decorView.findViewById<View>(android.R.id.content)
            val listener = object :
                android.view.ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Only a change of the keyboard's state re-lays the page: applying the
                    // constraints lays it out again, which would call this once more.
                    val keyboardShown = isKeyboardShown(rootView)
                    if (keyboardShown == mLastKeyboardShown) {
                        return
                    }
                    mLastKeyboardShown = keyboardShown
                    if (!(mIsSupport5G || mStartType == WifiChooseType.AUTO_SCAN)) {
                        if (keyboardShown) {
                            it.findViewById<SimpleDraweeView>(R.id.iv245G)?.visibility =
                                View.GONE
                            it.findViewById<TextView>(R.id.tvHelp)?.visibility =
                                View.GONE
                        } else {
                            it.findViewById<SimpleDraweeView>(R.id.iv245G)?.visibility =
                                View.VISIBLE
                            it.findViewById<TextView>(R.id.tvHelp)?.visibility =
                                View.VISIBLE
                        }
                    }
                    // Runs once per keyboard change, after the visibility toggle above, so the
                    // constraints are laid out against the current visibility.
                    updateView(keyboardShown, it.applicationContext)

                }
            }
            mLayoutRootView = rootView
            mLayoutListener = listener
            rootView.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }
    }

    /**
     * Returns early when the fragment view or its ConstraintLayout is gone. Both anchors of the
     * input block and the confirm button are cleared first, so no old anchor is left once the new
     * ones are set.
     */
    internal fun updateView(keyboardShown: Boolean, context: Context) {
        val cl = view?.findViewById<ConstraintLayout>(R.id.constraint_parent) ?: return
        val constraintUtil = ConstraintUtil(cl)
        constraintUtil.beginWithAnim().apply {
            clear(wifiInputLayout.id, ConstraintSet.TOP)
            clear(wifiInputLayout.id, ConstraintSet.BOTTOM)
            clear(tvConfirm.id, ConstraintSet.TOP)
            clear(tvConfirm.id, ConstraintSet.BOTTOM)
            // With the keyboard up, the input block and button are stacked under the title 30dp
            // apart so both stay above the keyboard.
            if (keyboardShown) {
                Top_toBottomOf(wifiInputLayout.id, tvTitle.id)
                setMarginTop(wifiInputLayout.id, 30.dp2px(context))
                Top_toBottomOf(tvConfirm.id, wifiInputLayout.id)
                setMarginTop(tvConfirm.id, 30.dp2px(context))

            } else {
                // With the keyboard down and no icon shown, the button is pinned 48dp above the
                // bottom. When the icon is shown, the input block hangs under the icon instead.
                if (mIsSupport5G || mStartType == WifiChooseType.AUTO_SCAN) {
                    Top_toBottomOf(wifiInputLayout.id, tvTitle.id)
                    setMarginTop(wifiInputLayout.id, 30.dp2px(context))
                    Bottom_toBottomOf(tvConfirm.id, constraint_parent.id)
                    setMarginBottom(tvConfirm.id, 48.dp2px(context))
                } else {
                    Top_toBottomOf(wifiInputLayout.id, iv245G.id)
                    setMarginTop(wifiInputLayout.id, 30.dp2px(context))
                    Top_toBottomOf(tvConfirm.id, wifiInputLayout.id)
                    setMarginTop(tvConfirm.id, 30.dp2px(context))
                }
            }
        }.commit()
    }

    /**
     * A new config mode replaces the old one only when the intent carries it. A missing restart
     * type leaves mStartType and mIsSwitchToAp unchanged.
     */
    override fun onNewIntent(intent: Intent) {
        // restart wifi choose page
        val configMode = intent.getSerializableExtra("config_mode")

        if (configMode != null && configMode is ConfigModeEnum) {
            mCurrentConfigMode = configMode
        }
        if (ConfigConstant.isJustSupportEzOrApMode()) {
            TyBlueScanManager.getInstance().startBleWifScan()
        }

        val restartType = intent.getSerializableExtra("restart_type")
        if (restartType != null && restartType is RestartWifiChooseType) {
            if (restartType == RestartWifiChooseType.PASSWORD_ERROR) {
                chooseAndInputWifiView.showErrorTip()
            }
            mIsSwitchToAp = (restartType == RestartWifiChooseType.SWITCH)
            // H5_RETRY maps to FAILURE_FEEDBACK_OLD and BT_RETRY maps to BLUE_SCAN.
            // PASSWORD_ERROR, SWITCH and any other type map to FAILURE_FEEDBACK_NEW.
            mStartType = when (restartType) {
                RestartWifiChooseType.H5_RETRY -> {
                    WifiChooseType.FAILURE_FEEDBACK_OLD
                }
                RestartWifiChooseType.BT_RETRY -> {
                    WifiChooseType.BLUE_SCAN
                }
                else -> {
                    WifiChooseType.FAILURE_FEEDBACK_NEW
                }
            }

        }

    }

    /**
     * When a Bluetooth device was found, token requests and the device-state chooser are skipped
     * in favour of a direct token request. AUTO_SCAN never requests a token: it returns the
     * credentials with result code 101 and closes.
     */
    fun onJumpToNext() {
        if (mStartType == WifiChooseType.LIST_DEV) {
            if (ConfigConstant.isJustSupportEzOrApMode()) {
                val instance = TyBlueScanManager.getInstance()
                if (instance.isHasScanned) {
                    requestToken()
                } else {
                    judgeDeviceStates()
                }
            } else {
                requestToken()
            }
        } else if (mStartType == WifiChooseType.AUTO_SCAN) {
            val data = Intent()
            data.putExtra("ssid", ConfigConstant.getCurrentSsid())
            data.putExtra("password", ConfigConstant.getCurrentPass())
            activity?.setResult(101, data)
            activity?.finish()
        } else if (mStartType == WifiChooseType.FAILURE_FEEDBACK_NEW) {
            val instance = TyBlueScanManager.getInstance()
            if (instance.isHasScanned) {
                requestToken()
            } else {
                // With no Bluetooth device found, the reset page opens in the current mode, or in
                // EZ when no mode is set.
                DeviceResetActivity.actionStart(getContext(), mCurrentConfigMode?.type ?: ConfigModeEnum.EZ.type)
            }
        } else {
            // Every other start type shows the full-page loading view, which onGetTokenSuccess
            // hides once the token arrives.
            ProgressUtils.showLoadingViewFullPage(getContext())
            requestToken()
        }
    }

    /**
     * Lists each device state's description in a bottom dialog. Choosing one stores its link mode
     * and requests a token, while cancelling or an empty list goes to the reset page. A null entry
     * at the chosen index ends the choice with no action.
     */
    private fun judgeDeviceStates() {
        val config = ConfigConstant.getLevelThirdBean()

        val deviceStatusBeanList = config.display.deviceStatus
        if (deviceStatusBeanList != null && deviceStatusBeanList.isNotEmpty()) {
            val size = deviceStatusBeanList.size
            val title = getString(R.string.tx_status_content)
            val content = arrayOfNulls<String>(size)
            for (index in 0 until size) {
                val bean = deviceStatusBeanList[index]
                content[index] = bean?.stateDes
            }
            val label = getString(R.string.tx_status_block)
            FamilyDialogUtils.showBottomChooseDialog(getContext(), title, "", content, label, Color.parseColor("#4A90E2"), 13f, object : FamilyDialogUtils.SingleChooseListener {
                override fun onChoose(index: Int) {
                    val deviceStatusBean = deviceStatusBeanList[index] ?: return
                    mDeviceStateConfigMode = deviceStatusBean.linkMode
                    requestToken()
                }

                override fun onCancelClick() {
                    DeviceResetActivity.start(getContext())
                }
            })
        } else {
            DeviceResetActivity.start(getContext())
        }
    }

    /**
     * The loading view is hidden first, because every start type may have shown it. After that,
     * the token, SSID and password are passed to the screen for the start type and mode.
     */
    override fun onGetTokenSuccess(token: String) {
        ProgressUtils.hideLoadingViewFullPage()
        val currentMode = mCurrentConfigMode
        if (mStartType == WifiChooseType.LIST_DEV) {

            // 再次检测蓝牙设备是否存在
            if (ConfigConstant.isJustSupportEzOrApMode()) {
                val instance = TyBlueScanManager.getInstance()
                if (instance.isHasScanned) {
                    startBleWifiAction(token)
                } else {
                    // When no device state was chosen and no Bluetooth device was found, nothing
                    // is launched.
                    if (mDeviceStateConfigMode != -1) {
                        if (mDeviceStateConfigMode == ConfigModeEnum.AP.type) {
                            WifiHotspotTipActivity.actionStart(getActivity(), token, ConfigConstant.getCurrentSsid(), ConfigConstant.getCurrentPass())
                        } else {
                            val configModeEnum = ConfigModeEnum.getFromType(mDeviceStateConfigMode)
                            DeviceConfigAndResultActivity.actionStart(getActivity(), ConfigConstant.getCurrentSsid(), ConfigConstant.getCurrentPass(), token, configMode = configModeEnum)
                        }
                    }
                }
            } else {
                // A null mode, or any mode other than AP, EZ or QC, launches nothing.
                if (currentMode != null) {
                    when (currentMode) {
                        ConfigModeEnum.AP -> {
                            WifiHotspotTipActivity.actionStart(getActivity(), token, ConfigConstant.getCurrentSsid(), ConfigConstant.getCurrentPass())
                        }
                        ConfigModeEnum.EZ -> {
                            DeviceConfigAndResultActivity.actionStart(getActivity(), ConfigConstant.getCurrentSsid(), ConfigConstant.getCurrentPass(), token, configMode = currentMode)
                        }
                        ConfigModeEnum.QC -> {
                            DeviceCameraConfigActivity.actionStart(getActivity(), ConfigConstant.getCurrentSsid(), ConfigConstant.getCurrentPass(), token)
                        }
                        else -> {}
                    }
                }
            }
        } else if (mStartType == WifiChooseType.LIST_SEARCH) {
            //双模配网
            val uuid = arguments?.getString("uuid") ?: return
            DeviceConfigAndResultActivity.actionStart(getActivity(), ConfigConstant.getCurrentSsid(), ConfigConstant.getCurrentPass(), token, uuid, configMode = ConfigModeEnum.BLE_WIFI)
        } else if (mStartType == WifiChooseType.BLUE_SCAN) {
            if (currentMode == ConfigModeEnum.BLE_WIFI) {
                //双模配网
                val uuid = arguments?.getString("uuid") ?: return
                DeviceConfigAndResultActivity.actionStart(getActivity(), ConfigConstant.getCurrentSsid(), ConfigConstant.getCurrentPass(), token, uuid, configMode = ConfigModeEnum.BLE_WIFI)
            } else if (currentMode == ConfigModeEnum.MESH_GW) {
                // mesh 网关
                val data = Intent()
                data.putExtra("ssid", ConfigConstant.getCurrentSsid())
                data.putExtra("password", ConfigConstant.getCurrentPass())
                data.putExtra("token", token)
                activity?.setResult(101, data)
                activity?.finish()
            }
        } else if (mStartType == WifiChooseType.FAILURE_FEEDBACK_OLD || mStartType == WifiChooseType.FAILURE_FEEDBACK_NEW) {
            // H5 设备
            //再次检测蓝牙设备是否存在
            val instance = TyBlueScanManager.getInstance()
            if (instance.isHasScanned) {
                startBleWifiAction(token)
            } else {
                if (currentMode != null) {
                    if (currentMode == ConfigModeEnum.AP) {
                        WifiHotspotTipActivity.actionStart(getActivity(), token, ConfigConstant.getCurrentSsid(), ConfigConstant.getCurrentPass())
                    } else if (currentMode == ConfigModeEnum.EZ) {
                        DeviceConfigAndResultActivity.actionStart(getActivity(), ConfigConstant.getCurrentSsid(), ConfigConstant.getCurrentPass(), token, configMode = currentMode)
                    }
                }
            }
        }
        hideLoading()
        // When the flow started from the Bluetooth Wi-Fi scan pop-up, this page closes after
        // dispatching.
        if (ConfigConstant.isIsFrombleWifiScanPop()) {
            activity?.finish()
        }
    }

    /**
     * 蓝牙绑定流程
     */
    private fun startBleWifiAction(token: String) {
        // The "blueScan" route gets the credentials, the token and the devices found by the scan
        // manager under "flagDeviceList". "linkmode" is added only when a mode is set.
        val bundle = Bundle().apply {
            putString("ssid", ConfigConstant.getCurrentSsid())
            putString("password", ConfigConstant.getCurrentPass())
            putString("token", token)
            if (mCurrentConfigMode != null) {
                putInt("linkmode", mCurrentConfigMode!!.type)
            }
        }
        val instance = TyBlueScanManager.getInstance()
        val scanList = instance.scanList
        bundle.putSerializable("flagDeviceList", scanList as Serializable)
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "blueScan", bundle))
    }

    /**
     * Stops the Bluetooth scan and removes the layout listener, so it no longer touches this
     * fragment's views after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        TyBlueScanManager.getInstance().stopBlueScan()
        mLayoutListener?.let { mLayoutRootView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        mLayoutListener = null
        mLayoutRootView = null
    }

    /**
     * Treats the window as having a keyboard when the visible frame ends more than 100dp above the
     * root's bottom. At density 2.0 the threshold is 200px, so a root bottom of 1920 with a
     * visible bottom of 1100 gives 820 and counts as shown.
     */
    internal fun isKeyboardShown(rootView: View): Boolean {
        val softKeyboardHeight = 100
        val r = Rect()
        rootView.getWindowVisibleDisplayFrame(r)
        val dm = rootView.resources.displayMetrics
        val heightDiff = rootView.bottom - r.bottom
        return heightDiff > softKeyboardHeight * dm.density
    }

    /**
     * mIsDialogShowing keeps a second warning from stacking on the first and is cleared on
     * dismiss. The confirm button, labelled switch, reopens the chooser, and the cancel button,
     * labelled continue, proceeds through onWifiConnected.
     */
    private fun show5GWarnDialog() {
        if (this.mIsDialogShowing) {
            return
        }
        context?.let {
            this.mIsDialogShowing = true
            val dialog = FamilyDialogUtils.showConfirmAndCancelDialog(it,
                    "",
                    res2String(R.string.config_wifi_5g_warn, it),
                    res2String(R.string.config_wifi_switch, it),
                    res2String(R.string.config_wifi_continue, it),
                    object : BooleanConfirmAndCancelListener {
                        override fun onCancel(data: Any?): Boolean {
                            onWifiConnected(false)
                            return true
                        }

                        override fun onConfirm(data: Any?): Boolean {
                            openWifiChoosePage()
                            return true
                        }

                    })
            dialog?.setOnDismissListener { this.mIsDialogShowing = false }
        }

    }
}
