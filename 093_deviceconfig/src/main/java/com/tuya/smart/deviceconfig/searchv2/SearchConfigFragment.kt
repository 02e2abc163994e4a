/*
 * Runs a device search screen as the view half of a presenter pair: it forwards every click,
 * permission result, activity result and visibility change to a SearchConfigPresenter, and the
 * presenter calls back to flip the location, Wi-Fi and Bluetooth switches, show dialogs and add
 * found devices. The presenter exists only after onViewCreated, so all calls into it are null-safe
 * and do nothing before then. Searching starts once the prepare panel is swapped for the content
 * panel, and only while the fragment is visible to the user. Found devices are laid out as tagged
 * child views, and later renames find them again by that tag.
 */
package com.tuya.smart.deviceconfig.searchv2

import android.Manifest
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.deviceconfig.base.extension.dp2px
import com.tuya.smart.deviceconfig.base.extension.getScreenWidth
import com.tuya.smart.deviceconfig.base.extension.res2String
import com.tuya.smart.deviceconfig.constant.ConfigConstant
import com.tuya.smart.deviceconfig.utils.applyDim
import com.tuya.smart.deviceconfig.utils.clearDim
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.utils.ProgressUtil
import com.syteno.stencil.base.fragment.BaseFragment

import kotlinx.android.synthetic.main.config_fragment_search.*
import kotlinx.android.synthetic.main.config_item_search_config.view.*

class SearchConfigFragment : BaseFragment(), Contract.View, View.OnClickListener {

    // Created in onViewCreated and null until then, so each call through it before that point is
    // skipped without error.
    private var mPresenter: Contract.Presenter? = null

    // Set true only when a device with a non-empty config id is added, and never cleared here;
    // once true, turning Bluetooth off no longer brings back the open-Bluetooth prompt.
    private var hasScanned: Boolean = false

    // The scan timeout popup currently shown, dismissed when the fragment is destroyed.
    private var mTimeoutWindow: PopupWindow? = null

    override fun getPageName(): String {
        return javaClass.simpleName;
    }

    // No-op base so the dialogs below can override only the confirm action.
    open class DefaultConfirmAndCancelListener : FamilyDialogUtils.ConfirmAndCancelListener {
        override fun onConfirmClick() {
        }

        override fun onCancelClick() {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.config_fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before the listeners below can fire, since onClick dispatches through
        // it.
        mPresenter = SearchConfigPresenter(view.context, this)
        mSbWifi.setOnClickListener(this)
        mSbLocation.setOnClickListener(this)
        mSbBlueTooth.setOnClickListener(this)
        tvChooseGateway.setOnClickListener(this)
        tvOpenBlueTooth.setOnClickListener(this)
        tvStartSearch.setOnClickListener(this)
        tvStatusCheck.setOnClickListener(this)
        ivStatusCheck.setOnClickListener(this)
        tvConfigWifi.setOnClickListener(this)
        ivCloseTip.setOnClickListener(this)
        btnNext.setOnClickListener(this)
        if (!ConfigConstant.isSupportBluetooth()) {
            hideBluetoothSmartButton()
        }
    }

    override fun openOrCloseLocationSmartButton(isOpen: Boolean) {
        mSbLocation.openOrClose(isOpen)
    }

    override fun openOrCloseWifiSmartButton(isOpen: Boolean) {
        mSbWifi.openOrClose(isOpen)
    }

    override fun openOrCloseBluetoothSmartButton(isOpen: Boolean) {
        // The support check is repeated because the presenter may call this even when Bluetooth is
        // unsupported.
        if (!ConfigConstant.isSupportBluetooth()) {
            hideBluetoothSmartButton()
        } else {
            mSbBlueTooth.openOrClose(isOpen)
            if (isOpen) {
                // Acts only if the prompt is showing, so a scan restarts only when Bluetooth goes
                // from prompted-off to on, not on every repeated open call.
                if (tvOpenBlueTooth.visibility == View.VISIBLE) {
                    tvOpenBlueTooth.visibility = View.GONE
                    // The restart needs the content panel to exist, be shown and the fragment to
                    // be user-visible; stop is called first so the new scan replaces any running
                    // one.
                    if (clContent != null && clContent.visibility == View.VISIBLE && userVisibleHint) {
                        mPresenter?.stopScanBlueTooth()
                        mPresenter?.startScanBlueTooth()
                    }
                }
            } else {
                // After a device has been found the prompt stays hidden even while Bluetooth is
                // off.
                if (hasScanned) {
                    tvOpenBlueTooth.visibility = View.GONE
                } else {
                    tvOpenBlueTooth.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun hideBluetoothSmartButton() {
        mSbBlueTooth.visibility = View.GONE
        tvOpenBlueTooth.visibility = View.GONE
    }

    // Both the background and the clickable flag change together, so the button looks disabled
    // exactly when it ignores taps.
    override fun enableOrDisableSearchButton(enable: Boolean) {
        if (enable) {
            tvStartSearch.setBackgroundResource(R.drawable.scan_config_button_shape1)
            tvStartSearch.isClickable = true
        } else {
            tvStartSearch.setBackgroundResource(R.drawable.scan_config_button_shape4)
            tvStartSearch.isClickable = false
        }
    }

    override fun showOpenLocationInfoDialog() {
        activity?.apply {
            FamilyDialogUtils.showConfirmAndCancelDialog(this, res2String(R.string.ty_simple_confirm_title, this),
                    res2String(R.string.ty_notify_location_setup, this), res2String(R.string.setup, this),
                    res2String(R.string.ty_cancel, this),
                    object : DefaultConfirmAndCancelListener() {
                        override fun onConfirmClick() {
                            mPresenter?.openLocationSettingPage()
                        }
                    })
        }
    }

    override fun showReopenLocationInfoDialog() {
        activity?.apply {
            // The app-settings dialog appears only when the system reports no rationale is needed
            // for fine location, so the user is sent to settings instead of a permission prompt.
            if (!this@SearchConfigFragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                FamilyDialogUtils.showConfirmAndCancelDialog(this, res2String(R.string.ty_simple_confirm_title, this),
                        res2String(R.string.wifi_to_reopen_permission_location, this),
                        res2String(R.string.setup, this),
                        res2String(R.string.ty_cancel, this),
                        object : DefaultConfirmAndCancelListener() {
                            override fun onConfirmClick() {
                                mPresenter?.openAppSettingPage()
                            }
                        })
            }
        }
    }

    override fun showConfigFailDialog(type: Int) {
        activity?.apply {
            var view = View.inflate(this, R.layout.config_failure_icon_layout, null)
            FamilyDialogUtils.showCustomConfirmAndCancleDialog(this, "", "", view, res2String(R.string.ty_ez_help, this),
                    res2String(R.string.ty_ez_status_failed_know, this),
                    object : BooleanConfirmAndCancelListener {
                        override fun onCancel(p0: Any?): Boolean {
                            // Types 2, 4 and 6 open the help page keyed "mesh4"; every other type
                            // opens the one keyed "network".
                            if (type == 2 || type == 4 || type == 6) {
                                mPresenter?.openHelpWebPage("mesh4")
                            } else {
                                mPresenter?.openHelpWebPage("network")
                            }
                            return true;
                        }

                        override fun onConfirm(p0: Any?): Boolean {
                            return true;
                        }
                    }
            )
        }
    }

    override fun showGwSubOverLimit(errorMsg: String) {
        activity?.apply {
            // Shows the error text as given, with an empty title and no action on either button.
            FamilyDialogUtils.showConfirmDialog(this, "", errorMsg, getString(R.string.got_it), object : FamilyDialogUtils.ConfirmAndCancelListener {
                override fun onConfirmClick() {
                }

                override fun onCancelClick() {
                }
            })
        }
    }

    override fun showScanTimeoutDialog() {
        activity?.apply {
            // Each call builds a new popup and stores it in mTimeoutWindow so onDestroy can
            // dismiss it.
            var mView = View.inflate(context, R.layout.config_search_scan_timeout_layout, null)
            var window =
                    PopupWindow(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            mTimeoutWindow = window
            // Width is the screen width less 10.dp2px(this); for example 1080 less 30 gives a
            // 1050-wide popup, shown at the bottom center and raised by 10.
            window.width = this.getScreenWidth() - 10.dp2px(this)
            window.contentView = mView
            window.isTouchable = true
            window.isFocusable = true
            window.animationStyle = R.style.style_pop_animation
            // A fully transparent drawable lets the popup draw only its own content.
            window.setBackgroundDrawable(ColorDrawable(0x00000000))
            window.showAtLocation(this.window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 10)
            mView.findViewById<TextView>(R.id.tvHandConfig)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The manual-config action works only when the host activity is
                            // ConfigAllDMSActivity; in every case the popup closes.
                            if (this@apply is ConfigAllDMSActivity) {
                                this@apply.showLeft()
                            }
                            window.dismiss()
                        }
                    })
            mView.findViewById<TextView>(R.id.tvRetry)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Retry restarts the search, and the dismiss that follows fires the
                            // listener below, which clears the dim.
                            mPresenter?.startSearch()
                            window.dismiss()
                        }
                    })
            mView.findViewById<TextView>(R.id.tvHelp)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Help leaves the popup open.
                            mPresenter?.openWebPage(161)
                        }
                    })
            window.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    // The activity is re-read because the popup may be dismissed after the
                    // fragment is detached; then the dim is not cleared.
                    activity?.apply {
                        (this.window.decorView as ViewGroup).clearDim()
                    }
                }

            })
            // The dim is applied after the popup is shown and undone only through the dismiss
            // listener.
            activity?.apply {
                (this.window.decorView as ViewGroup).applyDim(0.5f)
            }
        }
    }

    // Link style used in the Wi-Fi tip: primary blue, no underline, and a tap opens the same web
    // page as the timeout popup's help action.
    inner class MyClickText : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = resources.getColor(R.color.personal_color_primary_blue)
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            mPresenter?.openWebPage(161)
        }
    }

    // The span starts where the tips string ends and stops one before the end; for example, tips
    // of 20 chars and a devices string of 12 give a 32-char text spanned from 20 to 31.
    override fun showConfigWifiTip() {
        rlConfigWifiTip.visibility = View.VISIBLE
        val desc: String = getString(R.string.ty_activator_ezSearch_tips) + getString(R.string.ty_activator_ezSearch_devices)
        val sb = StringBuilder().append(desc.trim())
        val text = sb.append("").toString()
        val spanStr = SpannableString(text)
        spanStr.setSpan(
                MyClickText(),
                getString(R.string.ty_activator_ezSearch_tips).length,
                spanStr.length - 1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // A ClickableSpan gets no taps without LinkMovementMethod, and a zero highlight color
        // drops the press highlight.
        tvConfigWifiTip.movementMethod = LinkMovementMethod.getInstance()
        tvConfigWifiTip.highlightColor = 0
        tvConfigWifiTip.text = spanStr
    }

    // Matches on the tag set in notifyFindNewDevice; every child with that id is renamed, and an
    // unknown id changes nothing.
    override fun updateDeviceName(deviceConfigId: String, newName: String) {
        val count = flDevices.childCount
        for (i in 0 until count) {
            if (flDevices.getChildAt(i).getTag(R.id.deviceConfigId) == deviceConfigId) {
                flDevices.getChildAt(i).tvName.text = newName
            }
        }
    }

    override fun notifyFindNewDevice(rect: Rect, bean: DeviceScanConfigBean) {
        // The status texts change even when the device is then skipped for an empty config id.
        tvConfigFreeTips.text = getString(R.string.ty_activator_find_device)
        ivStatusCheck.visibility = View.GONE
        tvStatusCheck.visibility = View.GONE
        if (TextUtils.isEmpty(bean.deviceConfigId)) {
            return
        }
        hasScanned = true
        context?.apply {
            val mParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            val mView = View.inflate(this, R.layout.config_item_search_config, null)
            mView.setTag(R.id.deviceConfigId, bean.deviceConfigId)
            // A non-empty icon URI wins; otherwise types 4, 5, 7, 2 and 6 get the Bluetooth
            // drawable, types 3 and 9 get config_bitmap, and any other type gets no image.
            if (!TextUtils.isEmpty(bean.deviceConfigIcon)) {
                mView.swIcon.setImageURI(Uri.parse(bean.deviceConfigIcon))
            } else {
                var arrays = arrayListOf<Int>(4, 5, 7, 2, 6)
                if (arrays.contains(bean.deviceType)) {
                    mView.swIcon.setBackgroundResource(R.drawable.bluetooth_device_icon)
                } else if (bean.deviceType == 3 || bean.deviceType == 9) {
                    mView.swIcon.setBackgroundResource(R.drawable.config_bitmap)
                }
            }
            if (!TextUtils.isEmpty(bean.deviceConfigName)) {
                mView.tvName.text = bean.deviceConfigName
            } else {
                // Without a name, type 3 is labeled as a smart gateway and every other type as a
                // new device.
                if (bean.deviceType == 3) {
                    mView.tvName.setText(R.string.smart_gateway)
                } else {
                    mView.tvName.setText(R.string.config_new_device)
                }

            }
            // The frame places each device by margins only: a rect with left 100 and top 40 gives
            // a left margin of 110 and a top margin of 40.
            mParams.setMargins(rect.left + 10, rect.top, 10, 0)
            flDevices.apply {
                var childCount = flDevices.childCount
                // The Next button appears only for the first device, since the count is read
                // before the add.
                if (childCount == 0) {
                    showNextButton()
                }
                addView(mView, mParams)
            }
        }
    }

    // Swaps the setup prompts for the Next button once results exist.
    private fun showNextButton() {
        tvConfigWifi.visibility = View.GONE
        tvOpenBlueTooth.visibility = View.GONE
        rlConfigWifiTip.visibility = View.GONE
        btnNext.visibility = View.VISIBLE

    }

    // The panel swap and ripple run only on the first call; later calls just restart the search if
    // the fragment is user-visible.
    override fun showSearch() {
        if (clPrepare.visibility == View.VISIBLE) {
            clPrepare.visibility = View.GONE
            clContent.visibility = View.VISIBLE
            rippleView.startRippleAnimation()
        }
        if (userVisibleHint) {
            mPresenter?.startSearch()
        }
    }

    override fun stopSearch() {
        // Stops only when the content panel is showing and the fragment is user-visible, unlike
        // the direct stop in setUserVisibleHint.
        if (clContent != null && clContent.visibility == View.VISIBLE && userVisibleHint) {
            mPresenter?.stopSearch()
        }
    }

    override fun showLoading() {
        ProgressUtil.showLoading(context, R.string.loading)
    }

    override fun hideLoading() {
        ProgressUtil.hideLoading()
    }

    override fun hideChooseGateway() {
        ivChooseGateway.visibility = View.GONE
        tvChooseGateway.visibility = View.GONE
    }

    override fun showSelectedGateway(name: String) {
        context?.let {
            tvChooseGateway.text = String.format(res2String(R.string.ty_activator_selected, it), name)
            ivChooseGateway.visibility = View.VISIBLE
        }
    }

    override fun updateWifiConfig(isConfiged: Boolean) {
        if (isConfiged) {
            tvConfigWifi.setText(R.string.ty_activator_ezSearch_modifyWifi)
        } else {
            tvConfigWifi.setText(R.string.ty_activator_ezSearch_wifi)
        }
    }

    // Dispatch is by view identity and runs only once the presenter exists, including the tip
    // close action; any other view is ignored.
    override fun onClick(view: View) {
        mPresenter?.apply {
            if (view == mSbLocation) {
                requestLocationPermission()
            } else if (view == mSbBlueTooth || view == tvOpenBlueTooth) {
                requestBluetoothPermission()
            } else if (view == mSbWifi) {
                openWifiSettingPage()
            } else if (view == tvStatusCheck || view == ivStatusCheck) {
                openWebPage(160)
            } else if (view == tvConfigWifi) {
                openWifiChoosePage()
            } else if (view == btnNext) {
                finishSearch()
            } else if (view == tvChooseGateway) {
                chooseGateway()
            } else if (view == tvStartSearch) {
                showSearch()
            } else if (view == ivCloseTip) {
                rlConfigWifiTip.visibility = View.GONE
            }
        }
    }

    // Permission results go only to the presenter, which drives the switch updates from them.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        mPresenter?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    // This can be called before onViewCreated, when the presenter is still null, so nothing
    // happens then.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (mPresenter != null) {
            if (isVisibleToUser) {
                // On becoming visible a shown content panel resumes the search; otherwise the
                // switches and search button are reset.
                if (clContent != null && clContent.visibility == View.VISIBLE) {
                    showSearch()
                } else {
                    mPresenter?.resetSmartButtonsAndSearchButton()
                }
            } else {
                // On hiding, the presenter stops at once, with none of the panel checks in
                // stopSearch.
                mPresenter?.stopSearch()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        mPresenter?.onActivityResult(requestCode, resultCode, data)
    }

    // The timeout popup is dismissed before super so it does not outlive the activity window, and
    // the presenter is torn down last.
    override fun onDestroy() {
        mTimeoutWindow?.dismiss()
        mTimeoutWindow = null
        super.onDestroy()
        mPresenter?.onDestroy()
    }

    // Public passthrough so a host can ask the presenter to remove sub-devices.
    fun removeSubDevices() {
        mPresenter?.removeSubDevices()
    }
}
