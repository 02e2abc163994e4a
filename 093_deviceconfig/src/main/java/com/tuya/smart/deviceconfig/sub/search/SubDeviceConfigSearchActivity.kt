/*
 * Searches for sub-devices under a gateway and shows each one found over a ripple animation. The
 * gateway id comes from the launching intent, set by actionStart and read in initData. initView
 * then starts the ripple and the presenter's scan. Results arrive through the Contract.View
 * methods: a found device with a position is drawn on screen, a failure shows a dialog that closes
 * the screen, and an error stops the scan and offers a retry popup. The complete button swaps in
 * the success fragment and stops scanning.
 */
package com.tuya.smart.deviceconfig.sub.search

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.deviceconfig.base.presenter.DefaultBaseActivityImplWithPresenter
import com.tuya.smart.deviceconfig.sub.help.SubDeviceConfigHelpListActivity
import com.tuya.smart.deviceconfig.viewutil.RippleView
import com.tuya.smart.deviceconfig.viewutil.TimeoutPopupWindow
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils

class SubDeviceConfigSearchActivity : DefaultBaseActivityImplWithPresenter<SubDeviceConfigSearchPresenter>(),
    TimeoutPopupWindow.OnClickTimeoutListener, Contract.View {

    private var mGatewayId: String? = null
    private var imgBackPress: ImageView? = null

    override fun getLayoutId(): Int {
        return R.layout.config_activity_sub_device_config_search
    }

    override fun initPresenter() {
        mPresenter = SubDeviceConfigSearchPresenter(this, this)
    }

    override fun initData() {
        getGatewayIdByIntent()
    }

    override fun initTitle() {
        initToolbar()
        setTitle(R.string.config_sub_device_search_config_title)
        hideTitleBarLine()
    }

    override fun initView() {
        // If mGatewayId is still null at this point, only the ripple starts and no scan is
        // requested.
        startSearchConfig()
    }

    override fun initEvent() {
        findViewById<TextView>(R.id.tvConfigSeeHelp).setOnClickListener {
            SubDeviceConfigHelpListActivity.actionStart(this, mGatewayId)
        }

        findViewById<Button>(R.id.btnComplete).setOnClickListener {
            findViewById<Button>(R.id.btnComplete).visibility = View.GONE
            // imgBackPress is assigned at the end of initEvent, so by the time a click arrives it
            // is normally set.
            imgBackPress?.visibility = View.GONE

            supportFragmentManager.beginTransaction()
                .replace(R.id.rlContainer, SubDeviceConfigSuccessFragment()).commit()

            setTitle(R.string.config_nearby_add_device_title)
            stopSearchConfig()
        }

        imgBackPress = setDisplayLeftFirstIcon {
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun showScanResult(configBean: DeviceScanConfigBean, rect: Rect?, totalSize: Int) {
        // Only a result with a rect is drawn. Without one, only the count text below is updated.
        rect?.let {
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val view = View.inflate(this, R.layout.config_item_free_device, null)
            val dvIcon = view.findViewById<SimpleDraweeView>(R.id.config_scan_img)
            val tvName = view.findViewById<TextView>(R.id.tv_config_scan_name)
            if (!TextUtils.isEmpty(configBean.deviceConfigIcon)) {
                dvIcon.setImageURI(configBean.deviceConfigIcon)
            }
            if (!TextUtils.isEmpty(configBean.deviceConfigName)) {
                tvName.text = configBean.deviceConfigName
            }

            // Left margin is the rect's left plus 10 and top is the rect's top, in pixels. For
            // example, a rect at left 120, top 300 places the item at 130, 300. Each found device
            // adds another view, and nothing here removes earlier ones.
            params.setMargins(it.left + 10, it.top, 10, 0)
            findViewById<RelativeLayout>(R.id.rlRectContainer).addView(view, params)
            // Any drawn device reveals the complete button, hides the help link and stops the
            // ripple.
            findViewById<Button>(R.id.btnComplete).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvConfigSeeHelp).visibility = View.GONE
            findViewById<RippleView>(R.id.mRippleView).stopRippleAnimation()
        }

        // totalSize fills the success tip's format placeholder, whether or not a rect was given.
        findViewById<TextView>(R.id.tvConfigFreeTip).text =
            String.format(getString(R.string.config_sub_device_search_config_success_tip), totalSize)
    }

    override fun showScanFailureMsg(errMsg: String) {
        // Only confirming finishes the activity; cancelling leaves the screen as it is.
        FamilyDialogUtils.showConfirmDialog(this, "", errMsg, getString(R.string.got_it), object : FamilyDialogUtils.ConfirmAndCancelListener {
            override fun onConfirmClick() {
                finish()
            }

            override fun onCancelClick() {
            }

        })
    }

    override fun showScanError() {
        stopSearchConfig()
        // The popup is skipped once the activity is finishing, so no window is attached to a
        // closing screen.
        if (!isFinishing) {
            TimeoutPopupWindow.show(this, getString(R.string.ty_activator_lightning_device_timeout_content), this)
        }
    }

    private fun startSearchConfig() {
        findViewById<RippleView>(R.id.mRippleView).startRippleAnimation()
        mGatewayId?.let {
            mPresenter?.startScanGWSubDevice(it)
        }
    }

    private fun stopSearchConfig() {
        findViewById<RippleView>(R.id.mRippleView).stopRippleAnimation()
        mPresenter?.stopScanGWSubDevice()
    }

    private fun getGatewayIdByIntent() {
        mGatewayId = intent?.getStringExtra(GATEWAY_ID)
    }

    /**
     * Retry from the timeout popup restarts both the ripple and the scan with the same gateway id.
     */
    override fun onClickTryAgain() {
        startSearchConfig()
    }

    companion object {
        private const val GATEWAY_ID = "gateway_id"
        /**
         * The id is stored under GATEWAY_ID as given. A null id passes through and later means no
         * scan is started.
         */
        fun actionStart(ctx: Context, id: String?) {
            val intent = Intent(ctx, SubDeviceConfigSearchActivity::class.java)
            intent.putExtra(GATEWAY_ID, id)
            ctx.startActivity(intent)
        }
    }
}
