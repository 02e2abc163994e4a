/*
 * Shows whether one camera device is in access-point mode and lets the user start or stop that
 * mode. onCreate builds the views, registers a device listener, creates a CameraAPPresenter for
 * mDevId with this activity as its view, and asks it to check the current mode. The ICameraAPView
 * callbacks below switch the panel, status image, labels and dialogs between the not-started,
 * started, stopped and failed states. The action button passes the shown SSID and the typed
 * password to the presenter. A Wi-Fi broadcast receiver is registered only between onResume and
 * onPause, and the device listener closes the page when the device reports itself online.
 */
package com.tuya.smart.ipc.ap.activity

import android.content.IntentFilter
import android.graphics.Color
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.tuya.smart.camera.base.activity.BaseCameraActivity
import com.tuya.smart.camera.base.utils.StatusBarCompat
import com.tuya.smart.camera.utils.event.CameraEventSender
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.ipc.ap.R
import com.tuya.smart.ipc.ap.presenter.CameraAPPresenter
import com.tuya.smart.ipc.ap.utils.WifiBroadcastReceiver
import com.tuya.smart.ipc.ap.view.ICameraAPView
import com.tuya.smart.sdk.api.IDevListener
import com.tuya.smart.sdk.api.ITuyaDevice
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils.ConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils.ConfirmListener

class CameraAPActivity : BaseCameraActivity(), ICameraAPView {

    /**
     * TAG also serves as the page name returned by getPageName.
     */
    private val TAG = "CameraAPActivity"

    override fun getPageName() = TAG

    private var mPresenter: CameraAPPresenter? = null

    private var mPanelLayout: RelativeLayout? = null
    private var mImgAPStatus: ImageView? = null
    private var mLayoutUnApModel: LinearLayout? = null
    private var mTxtSSID: TextView? = null
    private var mTxtAction: TextView? = null
    private var mTxtApOnline: TextView? = null
    private var mTxtApOnlineHint: TextView? = null
    private var mImgPasswordShow: ImageView? = null
    private var mETPassword: EditText? = null

    /**
     * True while the password is shown as plain text; only the eye icon's click listener flips it,
     * and it starts masked.
     */
    private var isShow = false

    /**
     * A new receiver is created in each onResume and unregistered in the matching onPause, so it
     * only receives broadcasts while the activity is in the foreground.
     */
    private var wifiReceiver: WifiBroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_ap)
        initToolbar()
        // The order matters: checkAPModel reaches the presenter through a safe call, so if
        // initPresenter ran after it the check would silently do nothing.
        initView()
        initPresenter()
        checkAPModel()
    }

    private fun checkAPModel() {
        mPresenter?.checkAPModel()
    }

    private fun initPresenter() {
        mPresenter = CameraAPPresenter(this, mDevId, this)
    }

    private fun initView() {
        mPanelLayout = findViewById(R.id.rl_ap_panel)
        mImgAPStatus = findViewById(R.id.img_ap_mode_status)
        mLayoutUnApModel = findViewById(R.id.ll_start_ap_model)
        mTxtAction = findViewById(R.id.camera_ap_action)
        mTxtApOnline = findViewById(R.id.camera_txt_ap_online)
        mTxtApOnlineHint = findViewById(R.id.camera_txt_ap_online_hint)
        // The lambda reads mTxtSSID and mETPassword at click time, so assigning them a few lines
        // below still works; toString on a null view's text gives the string "null", not an empty
        // string.
        mTxtAction?.setOnClickListener {
            val ssid = mTxtSSID?.text.toString()
            val pwd = mETPassword?.text.toString()
            mPresenter?.apmodelAction(ssid, pwd)
        }
        mTxtSSID = findViewById(R.id.txt_ssid)
        mImgPasswordShow = findViewById(R.id.camera_img_show_password)
        mETPassword = findViewById(R.id.camera_ap_password_et)

        // Each tap toggles between the masking PasswordTransformationMethod and the plain
        // HideReturnsTransformationMethod; isSelected then mirrors isShow so a selector drawable
        // can follow the state.
        mImgPasswordShow?.setOnClickListener {
            if (isShow) {
                isShow = false
                mETPassword?.transformationMethod = PasswordTransformationMethod.getInstance()
            } else {
                isShow = true
                mETPassword?.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }
            mImgPasswordShow?.isSelected = isShow
        }

        // The listener registered here is removed in onDestroy; its only active callback finishes
        // the page when this device comes online.
        newDeviceInstance = TuyaHomeSdk.newDeviceInstance(mDevId)
        newDeviceInstance?.registerDevListener(listener)
    }

    override fun initToolbar() {
        super.initToolbar()
        setTitle(R.string.ipc_settings_ap_mode)
        StatusBarCompat.setStatusBarColor(this, Color.parseColor("#1B1B1B"))
        setDisplayHomeAsUpEnabled(null)
    }

    /**
     * Used when the device cannot be reached: the whole panel is hidden and both dialog buttons
     * simply leave the page.
     */
    override fun showUnDeviceStatus() {
        mPanelLayout?.visibility = View.GONE
        FamilyDialogUtils.showConfirmDialog(this, getString(R.string.ipc_settings_ap_offline_title),
            getString(R.string.ipc_settings_ap_offline_body),
            getString(R.string.action_back), object : ConfirmAndCancelListener {
                override fun onCancelClick() {
                    finish()
                }

                override fun onConfirmClick() {
                    finish()
                }

            })
    }

    override fun setFinishResult(info: String?) {
    }

    override fun showWifiLoading(info: String?) {
        // The loading indicator appears only when the presenter's checkAPWifi accepts info;
        // mPresenter is assigned in onCreate, so a call before then would throw on the non-null
        // assertion.
        if (mPresenter!!.checkAPWifi(info)) {
            showLoading()
        }
    }

    /**
     * Not-started state: shows the SSID and the start input area, and labels the action button as
     * start.
     */
    override fun showDeviceUnAPModel(ssid: String?) {
        mPanelLayout?.visibility = View.VISIBLE
        mTxtSSID?.text = ssid
        mLayoutUnApModel?.visibility = View.VISIBLE
        mTxtAction?.text = getString(R.string.ipc_settings_ap_start)
    }

    /**
     * Started state: hides the input area and labels the action button as stop.
     */
    override fun showDeviceAPModel() {
        mPanelLayout?.visibility = View.VISIBLE
        mLayoutUnApModel?.visibility = View.GONE
        mTxtApOnline?.visibility = View.VISIBLE
        mTxtApOnline?.setText(R.string.ipc_settings_ap_started)
        mTxtAction?.text = getString(R.string.ipc_settings_ap_stop)
    }

    override fun showStartDeviceAPModelSuccess() {
        mLayoutUnApModel?.visibility = View.GONE
        mTxtApOnline?.visibility = View.VISIBLE
        mTxtApOnline?.setText(R.string.ipc_settings_ap_start_succ)

        mTxtApOnlineHint?.visibility = View.VISIBLE
        // The hint resource is a format pattern whose placeholder is filled with the SSID returned
        // by the presenter's getSSid.
        mTxtApOnlineHint?.text =
            String.format(
                resources.getString(R.string.ipc_settings_ap_start_succ_hint),
                mPresenter?.getSSid()
            )
        mImgAPStatus?.setImageResource(R.drawable.camera_ap_online)
        mTxtAction?.text = getString(R.string.ipc_settings_ap_switch_wifi)
        // Broadcasts a success event for mDevId, tagged with this activity instance's identity
        // hash code.
        CameraEventSender.sendSuccessEvent(
            mDevId,
            CameraNotifyModel.ACTION.IPC_AP_WIFI_CONNECT_SUCCESS,
            CameraNotifyModel.SUB_ACTION.NONE,
            System.identityHashCode(this)
        )
    }

    /**
     * Puts the screen back into the not-started layout with the start label, so the action button
     * can be used again, then shows a retry/cancel dialog.
     */
    override fun showStartDeviceAPModelFail() {
        mImgAPStatus?.setImageResource(R.drawable.camera_ap_offline)
        mLayoutUnApModel?.visibility = View.VISIBLE
        mTxtAction?.text = getString(R.string.ipc_settings_ap_start)

        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(
            R.string.ipc_settings_ap_start_failed
        ),
            getString(R.string.ipc_settings_ap_start_failed_msg),
            getString(R.string.retry),
            getString(R.string.cancel),
            object : ConfirmAndCancelListener {
                override fun onCancelClick() {
                }

                override fun onConfirmClick() {
                }

            })
    }

    /**
     * Nothing is sent until the user confirms; only then is enableAPModel called with 1 and the
     * SSID and password captured when the dialog was shown.
     */
    override fun showAPSyncTimeDialog(ssid: String, pwd: String) {
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
            getString(R.string.ipc_settings_ap_sync_hint),
            getString(R.string.ipc_settings_ap_sync_body),
            object : ConfirmListener {
                override fun onConfirmClick() {
                    mPresenter?.enableAPModel(1, ssid, pwd)
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Listens for both Wi-Fi state and network state changes.
        wifiReceiver = WifiBroadcastReceiver(this)
        val filter = IntentFilter()
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        registerReceiver(wifiReceiver, filter)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume; the same receiver instance is unregistered each
        // time.
        unregisterReceiver(wifiReceiver)
    }

    override fun onDestroy() {
        // The presenter and the device listener are released before super.onDestroy runs.
        mPresenter?.onDestroy()
        newDeviceInstance?.unRegisterDevListener()
        super.onDestroy()
    }

    /**
     * Stopped state: hides the input area, shows the stop-success texts and relabels the action
     * button with the back text.
     */
    override fun showStopDeviceAPModelSuccess() {
        mLayoutUnApModel?.visibility = View.GONE
        mTxtApOnline?.visibility = View.VISIBLE
        mTxtApOnline?.setText(R.string.ipc_settings_ap_stop_succ)

        mTxtApOnlineHint?.visibility = View.VISIBLE
        mTxtApOnlineHint?.setText(R.string.ipc_settings_ap_stop_succ_hint)
        mTxtAction?.text =
            getString(R.string.ipc_settings_ap_stop_succ_back)
        mImgAPStatus?.setImageResource(R.drawable.camera_ap_online_close)
    }

    /**
     * The stop label stays on the action button, so the user can try stopping again from the
     * button as well as from the dialog.
     */
    override fun showStopDeviceAPModelFail() {
        mImgAPStatus?.setImageResource(R.drawable.camera_ap_offline)
        mLayoutUnApModel?.visibility = View.GONE
        mTxtAction?.text = getString(R.string.ipc_settings_ap_stop)

        FamilyDialogUtils.showConfirmAndCancelDialog(this,
            getString(R.string.ipc_settings_ap_stop_failed),
            getString(R.string.ipc_settings_ap_stop_failed_msg),
            getString(R.string.retry),
            getString(R.string.cancel),
            object : ConfirmAndCancelListener {
                override fun onCancelClick() {
                }

                override fun onConfirmClick() {
                }
            })
    }

    private var newDeviceInstance: ITuyaDevice? = null;
    /**
     * Only onStatusChanged acts on an event; every other callback is empty.
     */
    private val listener: IDevListener = object : IDevListener {
        override fun onDpUpdate(devId: String?, dpStr: String?) {
        }

        override fun onRemoved(devId: String?) {
        }

        // The comparison uses Kotlin's case-sensitive, null-safe String?.equals, so a null devId
        // matches only a null mDevId, and going offline never closes the page.
        override fun onStatusChanged(devId: String?, online: Boolean) {
            // Close this page once the device is back online
            if (online && devId.equals(mDevId, false)) {
                finish()
            }
        }

        override fun onNetworkStatusChanged(devId: String?, status: Boolean) {
        }

        override fun onDevInfoUpdate(devId: String?) {
        }
    }
}
