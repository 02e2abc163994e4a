/*
 * Drives every device-pairing route on the search screen and turns each route's outcome into
 * shared result lists for the host. The host supplies the model and the collections; this
 * presenter starts model-side configurations (EZ, password-free, gateway router, gateway
 * sub-device) or launches pairing screens with request codes. Model events come back through
 * handleMessage, which records each discovered device in the device map. Screen results come back
 * through onActivityResult, which dispatches on the request code. Either way, each outcome ends in
 * one of two places: the success and error lists are refilled before the host opens the complete
 * page, or the view shows a failure dialog.
 */
package com.tuya.smart.deviceconfig.searchv2.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.api.router.UrlRouter
import com.tuya.smart.deviceconfig.auto.activity.FreeScanDeviceBindActivity
import com.tuya.smart.deviceconfig.auto.activity.LightningDeviceBindActivity
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.deviceconfig.base.extension.startActivityForResultWithAnim
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager
import com.tuya.smart.deviceconfig.bluetooth.enum_.BleWifiOrAPErrorCode
import com.tuya.smart.deviceconfig.searchv2.Contract
import com.tuya.smart.deviceconfig.searchv2.SearchConfigModel
import com.tuya.smart.deviceconfig.searchv2.blewifi.SearchBleWifiConfigActivity
import com.tuya.smart.deviceconfig.utils.NetUtil
import com.tuya.smart.deviceconfig.utils.wifiutil.Wifi
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.sdk.bean.DeviceBean
import com.syteno.stencil.utils.PreferencesGlobalUtil

/**
 * Sub-presenter whose state is split between the host, which owns the device map and result lists,
 * and this class, which owns only the chosen gateway and Wi-Fi credentials.
 */
class ConfigPresenter(
    mContext: Context,
    mView: Contract.View,
    mHost: Contract.HostPresenter
) : Contract.SubPresenter(mContext, mView, mHost), Contract.ConfigPresenter {

    /**
     * Model and collections are read from the host once at construction; every later write goes
     * through these references.
     */
    private val mModel: SearchConfigModel
    private val mDevMap: MutableMap<String, DeviceScanConfigBean>
    private val mConfigSuccessDevices: MutableList<DeviceBean>
    private val mConfigErrorDevices: MutableList<TyDeviceActiveLimitBean>
    private val mBindSubDevices: MutableList<String>

    /**
     * Id of the gateway used for sub-device search; null until a single online gateway is
     * auto-picked or the user picks one.
     */
    private var mSelectedGateway: String? = null
    /**
     * Set only by a gateway-choice result; the sub-device over-limit warning is shown only after
     * the user has picked a gateway by hand.
     */
    private var hasManualChooseGateway = false

    /**
     * Credentials for EZ pairing, filled either from the current network plus the saved password
     * or from a Wi-Fi choice result.
     */
    private var mSSID: String? = null
    private var mPASS: String? = null

    init {
        mModel = mHost.mModel
        mDevMap = mHost.mDevMap
        mConfigSuccessDevices = mHost.mConfigSuccessDevices
        mConfigErrorDevices = mHost.mConfigErrorDevices
        mBindSubDevices = mHost.mBindSubDevices

        val mAllGateway = mModel.allGateWays
        // With zero or one gateway there is nothing to choose between, so the chooser is hidden.
        if (mAllGateway.isEmpty() || mAllGateway.size == 1) {
            mView.hideChooseGateway()
        }
    }

    override fun startWifiConfig() {
        mModel.startWifiConfig()
    }

    override fun startEZConfig() {
        // EZ pairing starts only on a connected Wi-Fi whose password was stored earlier by
        // updateWifiInformation under the same prefix plus SSID; otherwise it returns without
        // starting, and only a 4100 result supplies credentials.
        if (!NetUtil.isWifiConnected(mContext) || NetUtil.isWifiDisabled(mContext)) {
            return
        }
        mSSID = Wifi.getCurrentSsid()
        mPASS = PreferencesGlobalUtil.getString("TY_WIFI_PASSWD" + mSSID)
        if (TextUtils.isEmpty(mPASS)) {
            return
        }
        val ssid = mSSID
        if (ssid == null) {
            return
        }
        val pass = mPASS
        if (pass == null) {
            return
        }
        mModel.startConfigEZDevice(ssid, pass)
    }

    override fun startFreePwdConfig() {
        mModel.startConfigFreePWDDevice()
    }

    override fun startGatewayRouterConfig() {
        mModel.startConfigGatewayRouterDevice()
    }

    override fun startGatewaySubDeviceConfig() {
        // With no selection, a search starts only if exactly one gateway exists and it is online;
        // with two gateways and none chosen nothing starts until onResultGatewayChoose supplies
        // one.
        if (TextUtils.isEmpty(mSelectedGateway)) {
            val allGateWays = mModel.allGateWays
            if (allGateWays.size == 1) {
                val isOnline = allGateWays[0].isOnline
                if (isOnline) {
                    // Example: a single online gateway "g1" stops any running sub-device search,
                    // starts one on "g1" and remembers "g1", so the next call takes the else
                    // branch.
                    val firstDevId = allGateWays[0].devId
                    mModel.stopConfigGWSubDevice()
                    mModel.startConfigGWSubDevice(firstDevId)
                    mSelectedGateway = firstDevId
                }
            }
        } else {
            // With a gateway already chosen, the running search is stopped before restarting, so
            // calling this again restarts on the current gateway.
            mModel.stopConfigGWSubDevice()
            val selectedGateway = mSelectedGateway ?: return
            mModel.startConfigGWSubDevice(selectedGateway)
        }
    }

    override fun startGatewayConfig(bean: DeviceScanConfigBean) {
        val intent = Intent(mContext, FreeScanDeviceBindActivity::class.java)
        intent.putExtra("configBean", JSONObject.toJSONString(bean))
        // The bean travels as JSON under "configBean"; the result comes back as 4102 and is read
        // by onResultGatewayConfig.
        mContext.startActivityForResultWithAnim(intent, 4102)
    }

    override fun startBleConfig(bean: DeviceScanConfigBean) {
        val intent = Intent(mContext, FreeScanDeviceBindActivity::class.java)
        intent.putExtra("configBean", JSONObject.toJSONString(bean))
        // Uses 4101, the same code as the BLE Wi-Fi screen, so both results are parsed by
        // onResultBleConfig.
        mContext.startActivityForResultWithAnim(intent, 4101)
    }

    override fun startBleWifiConfig(bean: DeviceScanConfigBean) {
        // The context must be an Activity here, since it is cast before launching.
        SearchBleWifiConfigActivity.actionStart(
            mContext as Activity,
            4101,
            bean.deviceConfigId
        )
    }

    override fun startMeshGatewayConfig(bean: DeviceScanConfigBean) {
        val bundle = Bundle().apply {
            putString("config_id", bean.deviceConfigId)
            putString("data", JSON.toJSONString(bean.data))
        }

        // Routed by name; the result returns as 4103 with the result code passed on to
        // onResultMeshGatewayConfig.
        UrlRouter.execute(
            UrlRouter.makeBuilder(mContext, "meshGwDialogConfig", bundle).setRequestCode(4103)
        )
    }

    /**
     * Same bundle as the mesh gateway route plus the mesh type and a type of 0; the result returns
     * as 4104 and is read by onResultSubMesh.
     */
    override fun startSubMeshConfig(bean: DeviceScanConfigBean, type: String) {
        val bundle = Bundle().apply {
            putString("config_id", bean.deviceConfigId)
            putString("data", JSON.toJSONString(bean.data))
            putString("mesh_type", type)
            putInt("type", 0)
        }

        UrlRouter.execute(
            UrlRouter.makeBuilder(mContext, "meshDialogConfig", bundle).setRequestCode(4104)
        )
    }

    override fun startLightningConfig(bean: DeviceScanConfigBean) {
        val list = ArrayList<DeviceScanConfigBean>()
        list.add(bean)
        // Wraps the single bean in a list because the lightning screen takes a list; no request
        // code is given here.
        LightningDeviceBindActivity.openLightningBindAction(mContext, list)
    }

    override fun stopAllConfig() {
        mModel.stopAllConfig()
    }

    /**
     * Success messages carry a DeviceScanConfigBean in Result.obj, and each success handler
     * records it in the device map; message types not listed are ignored and the message is always
     * reported as handled.
     */
    override fun handleMessage(msg: Message): Boolean {
        val result: Result = msg.obj as Result
        when (msg.what) {
            SearchConfigModel.MSG_ALREADY_BIND -> {
                (result.obj as? DeviceScanConfigBean)?.let { onAlreadyBind(it) }
            }

            SearchConfigModel.MSG_EZ_SUCCESS -> {
                (result.obj as? DeviceScanConfigBean)?.let { onConfigEZSuccess(it) }
            }

            SearchConfigModel.MSG_GW_SUB_SUCCESS -> {
                (result.obj as? DeviceScanConfigBean)?.let { onConfigGwSubDeviceSuccess(it) }
            }

            SearchConfigModel.MSG_GW_SUB_FAILURE -> {
                val obj = msg.obj as? Result
                val errorCode = obj?.errorCode
                if (!errorCode.isNullOrEmpty()) {
                    val code = errorCode.toInt()
                    // The over-limit notice is shown only when the code matches SUB_DEV_OVER_LIMIT
                    // and the gateway was chosen by hand; otherwise the failure is dropped
                    // silently.
                    if (code == BleWifiOrAPErrorCode.SUB_DEV_OVER_LIMIT.errorCode && hasManualChooseGateway) {
                        mView.showGwSubOverLimit(BleWifiOrAPErrorCode.SUB_DEV_OVER_LIMIT.desc)
                    }
                }
            }

            SearchConfigModel.MSG_FREE_PWD_SUCCESS -> {
                (result.obj as? DeviceScanConfigBean)?.let { onConfigFreePwdDeviceSuccess(it) }
            }

            SearchConfigModel.MSG_GW_ROUTER_SUCCESS -> {
                (result.obj as? DeviceScanConfigBean)?.let { onConfigGwRouterSubDeviceSuccess(it) }
            }

            else -> {}
        }
        return true
    }

    /**
     * Request codes not listed here are ignored; 4100 and 4106 deliver the Wi-Fi choice and
     * gateway choice rather than a pairing outcome.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            2050 -> onResultLightningConfig(data)
            4100 -> onResultWifiChoose(data)
            4101 -> onResultBleConfig(data)
            4102 -> onResultGatewayConfig(data)
            4103 -> onResultMeshGatewayConfig(
                data,
                resultCode
            )

            4104 -> onResultSubMesh(data)
            4106 -> onResultGatewayChoose(data)
        }
    }

    override fun chooseGateway() {
        // An empty string tells the chooser page that no gateway is selected yet.
        mHost.openGatewayChoosePage(mSelectedGateway ?: "")
    }


    /**
     * Reads the ids of successfully paired mesh sub-devices and turns each into a DeviceBean from
     * the local device cache. Ids missing from the cache are skipped.
     */
    private fun onResultSubMesh(intent: Intent?) {
        if (intent == null) {
            return
        }
        val list = JSONObject.parseArray(intent.getStringExtra("success_data"), String::class.java)
        val configId = intent.getStringExtra("config_id")
        val extra = intent.getStringExtra("config_data")
        // A missing or unparsable success list ends here before the success list is cleared.
        if (list == null) return
        mHost.mConfigSuccessDevices.clear()
        // Duplicates are removed before lookup: ["a","a","b"] adds at most two beans, but the size
        // check below still sees 3 and opens complete page 5.
        val successSet = HashSet(list)
        for (s in successSet) {
            val deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(s)
            if (deviceBean != null) {
                mHost.mConfigSuccessDevices.add(deviceBean)
            }
        }
        if (configId.isNullOrEmpty()) {
            return
        }
        val bean2 = mHost.mDevMap[configId]
        if (bean2 != null) {
            bean2.extra = extra
        }
        // An empty list such as "[]" leaves the success list cleared and marks the map entry with
        // status 4098 instead of opening the complete page.
        if (list.size == 0) {
            val bean = mHost.mDevMap[configId]
            if (bean != null) {
                bean.configStatus = 4098
            }
        } else {
            mHost.openCompletePage(5)
        }
    }

    private fun onResultGatewayChoose(intent: Intent?) {
        intent ?: return
        val gatewayId = intent.getStringExtra("selectedGatewayId")
        val gatewayName = intent.getStringExtra("selectedGatewayName")
        if (!TextUtils.isEmpty(gatewayId)) {
            // The new id is stored before calling startGatewaySubDeviceConfig so that call takes
            // its selected-gateway branch and restarts on the new gateway; picking the same id
            // again does not restart the search.
            if (gatewayId != mSelectedGateway) {
                mSelectedGateway = gatewayId
                startGatewaySubDeviceConfig()
            }
            mSelectedGateway = gatewayId
            if (!gatewayName.isNullOrEmpty()) {
                mView.showSelectedGateway(gatewayName)
            }
            hasManualChooseGateway = true
        }
    }

    private fun onResultMeshGatewayConfig(deviceData: Intent?, configStatus: Int) {
        if (deviceData == null) {
            return
        }
        val devId = deviceData.getStringExtra("devId")
        val configId = deviceData.getStringExtra("config_id")
        if (configId.isNullOrEmpty()) {
            return
        }
        // A cancelled screen or an empty device id both count as failure: dialog 4 is shown and
        // the map entry gets status 4098.
        if (configStatus != Activity.RESULT_OK || TextUtils.isEmpty(devId)) {
            mView.showConfigFailDialog(4)
            val bean = mDevMap[configId]
            if (bean != null) {
                bean.configStatus = 4098
            }
            return
        }
        var bean: DeviceBean? = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
        // A device not yet in the local cache is shown through a placeholder bean with the
        // returned id and an empty name.
        if (bean == null) {
            bean = DeviceBean()
            bean.devId = devId
            bean.name = ""
        }
        mConfigSuccessDevices.clear()
        mConfigSuccessDevices.add(bean)
        mHost.openCompletePage(4)
        // On success the single device replaces the success list and the map entry moves to status
        // 4099.
        val bean2 = mDevMap[configId]
        if (bean2 != null) {
            bean2.configStatus = 4099
        }
    }

    private fun onResultBleConfig(data: Intent?) {
        data ?: return
        val devId = data.getStringExtra("key_deviceId")
        val devName = data.getStringExtra("key_deviceName")
        val errorCode = data.getStringExtra("key_error_code")
        val errorMsg = data.getStringExtra("key_error_msg")
        val errorDevId = data.getStringExtra("key_error_devId")
        val errorIconUrl = data.getStringExtra("key_error_iconUrl")
        val errorDevName = data.getStringExtra("key_error_name")
        var deviceBean: DeviceBean?
        if (!TextUtils.isEmpty(devId)) {
            deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId)
            if (deviceBean == null) {
                deviceBean = DeviceBean()
                deviceBean.devId = devId
                deviceBean.name = devName
            }
            mConfigSuccessDevices.clear()
            mConfigSuccessDevices.add(deviceBean)
            mHost.openCompletePage(2)
        } else {
            // Only these two error codes become an error entry shown on complete page 2; any other
            // code, or none, shows failure dialog 2 instead.
            if (TextUtils.equals(
                    errorCode,
                    "DEVICE_ALREADY_BIND"
                ) || TextUtils.equals(
                    errorCode,
                    "GUEST_NOT_SUPPORT_STRONG_BIND"
                )
            ) {
                val errorRespBean = TyDeviceActiveLimitBean()
                errorRespBean.errorCode = errorCode
                errorRespBean.errorMsg = errorMsg
                errorRespBean.id = errorDevId
                errorRespBean.iconUrl = errorIconUrl
                errorRespBean.name = errorDevName
                mConfigErrorDevices.clear()
                mConfigErrorDevices.add(errorRespBean)
                mHost.openCompletePage(2)
            } else {
                mView.showConfigFailDialog(2)
            }
        }
    }

    /**
     * The outcome lists come from the BindDeviceManager singleton, not from the intent; a null
     * list leaves the current contents untouched.
     */
    private fun onResultLightningConfig(data: Intent?) {
        data ?: return
        val configStatus = data.getBooleanExtra("configStatus", false)
        if (configStatus) {
            val instance = BindDeviceManager.getInstance()
            val beanList = instance.devList
            if (beanList != null) {
                mConfigSuccessDevices.clear()
                mConfigSuccessDevices.addAll(beanList)
            }
            val instance1 = BindDeviceManager.getInstance()
            val errorList = instance1.failureList
            if (errorList != null) {
                mConfigErrorDevices.clear()
                mConfigErrorDevices.addAll(errorList)
            }
            mHost.openCompletePage(9)
        } else {
            mView.showConfigFailDialog(9)
        }
    }

    /**
     * Same pattern as the lightning result but for gateways, using complete page and failure
     * dialog 3.
     */
    private fun onResultGatewayConfig(data: Intent?) {
        if (data == null) {
            return
        }
        val configStatus = data.getBooleanExtra("configStatus", false)
        if (configStatus) {
            val gwBeanList = BindDeviceManager.getInstance().devList
            if (gwBeanList != null) {
                mConfigSuccessDevices.clear()
                mConfigSuccessDevices.addAll(gwBeanList)
            }
            val gwBeanErrorList = BindDeviceManager.getInstance().failureList
            if (gwBeanErrorList != null) {
                mConfigErrorDevices.clear()
                mConfigErrorDevices.addAll(gwBeanErrorList)
            }
            mHost.openCompletePage(3)
        } else {
            mView.showConfigFailDialog(3)
        }
    }

    private fun onResultWifiChoose(intent: Intent?) {
        if (intent != null) {
            mSSID = intent.getStringExtra("ssid")
            mPASS = intent.getStringExtra("password")
            // The view is updated and EZ pairing stopped before the SSID check, so a result
            // without an SSID leaves EZ pairing stopped; the password may be null.
            mView.updateWifiConfig(true)
            mModel.stopConfigEZDevice()
            val ssid = mSSID
            if (ssid == null) {
                return
            }
            mModel.startConfigEZDevice(ssid, mPASS)
        }
    }


    private fun onConfigEZSuccess(bean: DeviceScanConfigBean) {
        onOperateScanAndConfigResult(bean)
        // After an EZ success the credentials are saved so the next startEZConfig on the same
        // network can start without asking.
        updateWifiInformation()
    }

    private fun onConfigFreePwdDeviceSuccess(bean: DeviceScanConfigBean) {
        onOperateScanAndConfigResult(bean)
    }

    private fun onConfigGwRouterSubDeviceSuccess(bean: DeviceScanConfigBean) {
        onOperateScanAndConfigResult(bean)
        addBindSubDevice(bean)
    }

    private fun onConfigGwSubDeviceSuccess(bean: DeviceScanConfigBean) {
        onOperateScanAndConfigResult(bean)
        addBindSubDevice(bean)
    }

    private fun addBindSubDevice(bean: DeviceScanConfigBean) {
        val deviceBean = bean.deviceBean
        // Only beans of device type 8 that carry a DeviceBean are added to the bound sub-device
        // ids; duplicates are not filtered.
        if (bean.deviceType == 8 && deviceBean != null) {
            mBindSubDevices.add(deviceBean.devId)
        }
    }

    private fun onAlreadyBind(bean: DeviceScanConfigBean) {
        onOperateScanAndConfigResult(bean)
    }


    /**
     * Both branches store the latest bean under its config id, but only the first sighting of an
     * id calls buildAndShowRect, so repeated messages for one device update its entry without
     * drawing it twice.
     */
    private fun onOperateScanAndConfigResult(bean: DeviceScanConfigBean) {
        if (mDevMap.containsKey(bean.deviceConfigId)) {
            mDevMap[bean.deviceConfigId] = bean
        } else {
            mDevMap[bean.deviceConfigId] = bean
            mHost.buildAndShowRect(bean)
        }
    }

    private fun updateWifiInformation() {
        // Nothing is written unless both SSID and password are non-empty, so a null password from
        // a Wi-Fi choice is never saved.
        if (!TextUtils.isEmpty(mPASS) && !TextUtils.isEmpty(mSSID)) {
            PreferencesGlobalUtil.set("TY_WIFI_PASSWD" + mSSID, mPASS)
        }
    }
}
