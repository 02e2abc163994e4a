/*
 * Runs the searches and pairing runs of the auto-discover page and turns each callback into a
 * numbered message for the presenter through BaseModel's resultSuccess and resultError. Pairing
 * runs go through start(), which builds a manager with the current home id, a 120-second timeout
 * and a callback from the listener() factory. Each kind of run keeps its manager in its own field
 * so it can be stopped or replaced. The token fetched by resetWifiToken is state shared by the EZ,
 * free-pass and gateway-router runs, and these do nothing until it has arrived.
 */
package com.tuya.smart.deviceconfig.searchv2

import android.content.Context
import com.tuya.smart.activator.core.api.ITyActiveManager
import com.tuya.smart.activator.core.api.ITyLightningSearchManager
import com.tuya.smart.activator.core.api.TyDeviceActivator
import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.callback.IDataResponse
import com.tuya.smart.activator.core.api.callback.IResultCallBack
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener
import com.tuya.smart.android.ble.api.ScanType
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.hardware.bean.HgwBean
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.android.user.api.IQurryDomainCallback
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness
import com.tuya.smart.deviceconfig.constant.ConfigConstant
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.home.sdk.api.IGwSearchListener
import com.tuya.smart.home.sdk.api.ITuyaGwSearcher
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * The auto-discover page's work: it searches (wired gateways, lightning relays, BLE) and pairs what it can on its
 * own (EZ with the saved password, free-pass, gateway-router, the chosen gateway's sub-devices), reporting each
 * device to the presenters by message: 9 already bound, 16 EZ, 32 sub-device (33 its error), 48 free-pass,
 * 64 gateway-router, 80 wired gateway, 96 BLE device, 112 lightning device, 4097/4098 product name found or not,
 * 4353/4354/4355 a web page's url or its failure, 4368/4369 a found device bound to the home or not.
 */
class SearchConfigModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler) {

    /**
     * MSG_GW_SUB_FAILURE, MSG_WEB_URL_FAILURE and MSG_BIND_FAILURE come through resultError with a
     * code and a text. MSG_PRODUCT_NAME_FAILURE still goes through resultSuccess and carries the
     * bean unchanged.
     */
    companion object {
        const val MSG_ALREADY_BIND = 9
        const val MSG_EZ_SUCCESS = 16
        const val MSG_GW_SUB_SUCCESS = 32
        const val MSG_GW_SUB_FAILURE = 33
        const val MSG_FREE_PWD_SUCCESS = 48
        const val MSG_GW_ROUTER_SUCCESS = 64
        const val MSG_GW_FOUND = 80
        const val MSG_BLE_FOUND = 96
        const val MSG_LIGHTNING_FOUND = 112
        const val MSG_PRODUCT_NAME_SUCCESS = 4097
        const val MSG_PRODUCT_NAME_FAILURE = 4098
        const val MSG_WEB_URL_SUCCESS = 4353
        const val MSG_HELP_URL_SUCCESS = 4354
        const val MSG_WEB_URL_FAILURE = 4355
        const val MSG_BIND_SUCCESS = 4368
        const val MSG_BIND_FAILURE = 4369

        /** Seconds each pairing run of the page waits for devices. */
        private const val CONFIG_TIMEOUT = 120L
        /**
         * BLE scan length in milliseconds: 120 000 ms, the same two minutes as CONFIG_TIMEOUT.
         */
        private const val SCAN_TIMEOUT_MS = 120_000L
    }

    private val mBusiness = ConfigBusiness()
    /**
     * Null until getActivatorToken answers, and set back to null at each refresh so no run starts
     * with an old token; a failed fetch leaves it null.
     */
    private var mToken: String? = null
    /**
     * Holds both the EZ run and the BLE-Wi-Fi run, so starting either one stops the other, and
     * stopConfigEZDevice also ends a BLE-Wi-Fi run.
     */
    private var mEzManager: ITyActiveManager? = null
    private var mFreePwdManager: ITyActiveManager? = null
    private var mGwRouterManager: ITyActiveManager? = null
    private var mGwSubManager: ITyActiveManager? = null
    private var mGwSearcher: ITuyaGwSearcher? = null
    private var mLightningManager: ITyLightningSearchManager? = null

    /** The wired gateways found so far, with their product names. */
    val gwInfoBeanList = ArrayList<GwInfoBean>()

    /** The Zigbee gateways of the current home: each can search for sub-devices. */
    val allGateWays: List<DeviceBean>
        get() = TuyaHomeSdk.getDataInstance().getHomeDeviceList(ConfigConstant.getHomeId()).filter { it.hasConfigZigbee() }

    /** Asks for a fresh pairing token of the current home, for the runs that need one. */
    fun resetWifiToken() {
        mToken = null
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(ConfigConstant.getHomeId(), object : ITuyaActivatorGetToken {
            override fun onSuccess(token: String) {
                mToken = token
            }

            override fun onFailure(errorCode: String?, errorMsg: String?) {}
        })
    }

    /** Pairs on its own what needs no Wi-Fi password: free-pass devices and devices behind gateway routers. */
    fun startWifiConfig() {
        startConfigFreePWDDevice()
        startConfigGatewayRouterDevice()
    }

    /**
     * Builds the callback for one run. A failureWhat of -1 drops errors, so only the sub-device
     * run, the one call that passes a failure number, reports them. Find and bind events are
     * ignored.
     */
    private fun listener(mode: TyDeviceActiveModeEnum, successWhat: Int, failureWhat: Int = -1) = object : ITyDeviceActiveListener {
        override fun onFind(devId: String) {}

        override fun onBind(devId: String) {}

        override fun onActiveSuccess(deviceBean: DeviceBean) {
            resultSuccess(successWhat, DeviceScanConfigBean().apply {
                // Sub-device results carry type 8; every other mode carries type 1.
                deviceType = if (mode == TyDeviceActiveModeEnum.SUB) 8 else 1
                deviceConfigId = deviceBean.devId
                deviceConfigName = deviceBean.name
                deviceConfigIcon = deviceBean.iconUrl
                this.deviceBean = deviceBean
                configStatus = DeviceScanConfigBean.DEVICE_CONFIG_STATUS_SUCCESS
            })
        }

        override fun onActiveError(errorBean: TyDeviceActiveErrorBean) {
            if (failureWhat != -1) {
                resultError(failureWhat, errorBean.errCode, errorBean.errMsg)
            }
        }

        // A device that may not be activated is reported as MSG_ALREADY_BIND through
        // resultSuccess, with the limit bean attached and the failure status set.
        override fun onActiveLimited(limitBean: TyDeviceActiveLimitBean) {
            resultSuccess(MSG_ALREADY_BIND, DeviceScanConfigBean().apply {
                deviceType = 1
                deviceConfigId = limitBean.id
                deviceConfigName = limitBean.name
                deviceConfigIcon = limitBean.iconUrl
                errorRespBean = limitBean
                configStatus = DeviceScanConfigBean.DEVICE_CONFIG_STATUS_FAILURE
            })
        }
    }

    /**
     * Each call makes a fresh manager. The caller sets the builder's own fields (SSID, token,
     * device list or gateway), and this method adds the context, mode, home id, timeout and
     * listener.
     */
    private fun start(mode: TyDeviceActiveModeEnum, builder: TyDeviceActiveBuilder, listener: ITyDeviceActiveListener): ITyActiveManager {
        val manager = TyDeviceActivator.newTyActiveManager()
        manager.startActive(builder.setContext(mContext)
            .setActiveModel(mode)
            .setHomeId(ConfigConstant.getHomeId())
            .setTimeOut(CONFIG_TIMEOUT)
            .setListener(listener))
        return manager
    }

    fun startConfigEZDevice(ssid: String, pass: String?) {
        // Returns without doing anything while no token has arrived, so a call made before
        // resetWifiToken gets its answer is lost.
        val token = mToken ?: return
        // Stopping first keeps a single EZ run alive, and the new run starts a fresh 120-second
        // window.
        stopConfigEZDevice()
        mEzManager = start(TyDeviceActiveModeEnum.EZ, TyDeviceActiveBuilder().setSsid(ssid).setPassword(pass).setToken(token),
            listener(TyDeviceActiveModeEnum.EZ, MSG_EZ_SUCCESS))
    }

    fun stopConfigEZDevice() {
        mEzManager?.stopActive()
        mEzManager = null
    }

    fun startConfigFreePWDDevice() {
        val token = mToken ?: return
        val devices = TyDeviceActivator.getFreePassDeviceList(ConfigConstant.getHomeId())
        // With no candidates the method returns before stopping anything, so a run that is already
        // going keeps running.
        if (devices.isEmpty()) return
        mFreePwdManager?.stopActive()
        mFreePwdManager = start(TyDeviceActiveModeEnum.FREE_PASS, TyDeviceActiveBuilder().setDevList(devices).setToken(token),
            listener(TyDeviceActiveModeEnum.FREE_PASS, MSG_FREE_PWD_SUCCESS))
    }

    fun startConfigGatewayRouterDevice() {
        val token = mToken ?: return
        val devices = TyDeviceActivator.getGatewayRouterDeviceList(ConfigConstant.getHomeId())
        // Same rule as the free-pass run: an empty list leaves the earlier run untouched.
        if (devices.isEmpty()) return
        mGwRouterManager?.stopActive()
        mGwRouterManager = start(TyDeviceActiveModeEnum.GW_ROUTER, TyDeviceActiveBuilder().setDevList(devices).setToken(token),
            listener(TyDeviceActiveModeEnum.GW_ROUTER, MSG_GW_ROUTER_SUCCESS))
    }

    fun startConfigGWSubDevice(gwId: String) {
        stopConfigGWSubDevice()
        // Needs no token, only the id of the gateway whose sub-devices are searched; errors come
        // back as MSG_GW_SUB_FAILURE.
        mGwSubManager = start(TyDeviceActiveModeEnum.SUB, TyDeviceActiveBuilder().setGwId(gwId),
            listener(TyDeviceActiveModeEnum.SUB, MSG_GW_SUB_SUCCESS, MSG_GW_SUB_FAILURE))
    }

    fun stopConfigGWSubDevice() {
        mGwSubManager?.stopActive()
        mGwSubManager = null
    }

    /** Looks for wired gateways on the local network; each one found is reported once with its product's name. */
    fun startScanGWDevice() {
        // Clearing the list lets gateways found in an earlier scan be reported again.
        gwInfoBeanList.clear()
        // The old searcher's listener is removed first, so a single gateway broadcast cannot reach
        // two listeners.
        mGwSearcher?.unRegisterGwSearchListener()
        val searcher = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSearcher()
        mGwSearcher = searcher
        searcher.registerGwSearchListener(IGwSearchListener { hgwBean -> onGatewayFound(hgwBean) })
    }

    private fun onGatewayFound(hgwBean: HgwBean) {
        // Gateways are matched by gwId. Because the entry is added before the product lookup, a
        // repeat broadcast that arrives during the lookup is dropped too.
        if (gwInfoBeanList.any { it.hgwBean?.gwId == hgwBean.gwId }) return
        val info = GwInfoBean().apply {
            id = hgwBean.productKey
            this.hgwBean = hgwBean
        }
        gwInfoBeanList.add(info)
        // Both outcomes send MSG_GW_FOUND with the same object. On failure the name and icon stay
        // unset; on success they may still be null if the bean is null.
        mBusiness.getProductInfo(hgwBean.productKey, hgwBean.gwId, null, object : Business.ResultListener<ProductInfoBean> {
            override fun onFailure(response: BusinessResponse?, bean: ProductInfoBean?, apiName: String?) {
                resultSuccess(MSG_GW_FOUND, info)
            }

            override fun onSuccess(response: BusinessResponse?, bean: ProductInfoBean?, apiName: String?) {
                info.name = bean?.name
                info.icon = bean?.icon
                resultSuccess(MSG_GW_FOUND, info)
            }
        })
    }

    fun startLightningScan(relayIds: List<String>) {
        // The search manager is made on first use and kept, so later scans reuse it and
        // stopAllScan can stop it.
        val manager = mLightningManager ?: TyDeviceActivator.newTyLightningSearchManager().also { mLightningManager = it }
        // CONFIG_TIMEOUT (120) is passed for both time arguments, and each found device is
        // reported as soon as it arrives.
        manager.startSearch(relayIds, CONFIG_TIMEOUT, CONFIG_TIMEOUT, object : IDataResponse<SearchDeviceInfoBean> {
            override fun onResponse(result: SearchDeviceInfoBean) {
                resultSuccess(MSG_LIGHTNING_FOUND, result)
            }
        })
    }

    /** BLE devices nearby, each reported as the radio finds it. */
    fun startScanBlueTooth(clear: Boolean) {
        TuyaHomeSdk.getBleOperator().startLeScan(SCAN_TIMEOUT_MS, ScanType.SINGLE) { bean ->
            resultSuccess(MSG_BLE_FOUND, bean)
        }
    }

    fun stopScanBlueTooth() {
        TuyaHomeSdk.getBleOperator().stopLeScan()
    }

    /** Fills in the product's name and icon of a found device. */
    fun getProductName(bean: DeviceScanConfigBean, productId: String?, uuid: String?, mac: String?) {
        mBusiness.getProductInfo(productId, uuid, mac, object : Business.ResultListener<ProductInfoBean> {
            override fun onFailure(response: BusinessResponse?, info: ProductInfoBean?, apiName: String?) {
                resultSuccess(MSG_PRODUCT_NAME_FAILURE, bean)
            }

            override fun onSuccess(response: BusinessResponse?, info: ProductInfoBean?, apiName: String?) {
                // Only a non-null name or icon overwrites the bean, so the values it already had
                // stay when the product has none.
                info?.name?.let { bean.deviceConfigName = it }
                info?.icon?.let { bean.deviceConfigIcon = it }
                resultSuccess(MSG_PRODUCT_NAME_SUCCESS, bean)
            }
        })
    }

    /** Binds a device that joined the network without being bound to the home. */
    fun bindNewConfigDevice(devId: String) {
        TyDeviceActivator.bindDeviceToHome(ConfigConstant.getHomeId(), listOf(devId), object : IResultCallBack {
            override fun onSuccess() {
                // The success message carries the bean that the home cache holds for this id, read
                // after the bind.
                resultSuccess(MSG_BIND_SUCCESS, TuyaHomeSdk.getDataInstance().getDeviceBean(devId))
            }

            override fun onError(errorCode: String, errorMessage: String) {
                resultError(MSG_BIND_FAILURE, errorCode, errorMessage)
            }
        })
    }

    fun removeSubDevice(devId: String) {
        TyDeviceActivator.removeSubDevice(devId)
    }

    fun resetDevices(tokens: List<String>, devIds: List<String>) {
        TyDeviceActivator.resetDevice(tokens, devIds)
    }

    /**
     * Queries the biz code "help" with the type as the key; for example, type 3 becomes the key
     * "3".
     */
    fun getWebUrl(type: Int) = queryUrl("help", type.toString(), MSG_WEB_URL_SUCCESS)

    fun getHelpUrl(bizCode: String, key: String) = queryUrl(bizCode, key, MSG_HELP_URL_SUCCESS)

    /**
     * Both url queries share MSG_WEB_URL_FAILURE, so a failure message does not tell the presenter
     * which query failed.
     */
    private fun queryUrl(bizCode: String, key: String, successWhat: Int) {
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey(bizCode, key, object : IQurryDomainCallback {
            override fun onSuccess(domain: String?) {
                resultSuccess(successWhat, domain)
            }

            override fun onError(code: String?, error: String?) {
                resultError(MSG_WEB_URL_FAILURE, code, error)
            }
        })
    }

    fun startBleWifiConfig(uuid: String, ssid: String, password: String, token: String, listener: ITyDeviceActiveListener) {
        stopBleWifiConfig()
        mEzManager = start(TyDeviceActiveModeEnum.BLE_WIFI,
            TyDeviceActiveBuilder().setUuid(uuid).setSsid(ssid).setPassword(password).setToken(token), listener)
    }

    /**
     * Same as stopConfigEZDevice, since both runs share mEzManager.
     */
    fun stopBleWifiConfig() {
        stopConfigEZDevice()
    }

    fun stopAllScan() {
        mGwSearcher?.unRegisterGwSearchListener()
        mGwSearcher = null
        mLightningManager?.stopSearch()
        stopScanBlueTooth()
    }

    /**
     * The free-pass and gateway-router managers are stopped but their fields are kept. A later
     * start stops them again before replacing them.
     */
    fun stopAllConfig() {
        stopConfigEZDevice()
        mFreePwdManager?.stopActive()
        mGwRouterManager?.stopActive()
        stopConfigGWSubDevice()
    }

    override fun onDestroy() {
        stopAllScan()
        stopAllConfig()
        mBusiness.onDestroy()
    }
}
