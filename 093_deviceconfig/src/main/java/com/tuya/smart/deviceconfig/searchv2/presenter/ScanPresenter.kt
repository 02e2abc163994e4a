/*
 * Runs the device scans for the search screen and turns each device found into an entry the host
 * presenter shows. Gateway, lightning and Bluetooth scans are started and stopped on the host's
 * shared model. The model reports results back as Messages through handleMessage, and each found
 * device becomes a DeviceScanConfigBean stored in the host's shared mDevMap. Lightning and gateway
 * entries are shown at once. Most Bluetooth entries first go through a product-name lookup, and
 * are shown when its success or failure message returns. Mesh "together" results that belong to an
 * already known group are merged into that group's bean instead of becoming new entries.
 */
package com.tuya.smart.deviceconfig.searchv2.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.os.Message
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.activator.core.api.TyDeviceActivator
import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean
import com.tuya.smart.android.ble.api.BleConfigType
import com.tuya.smart.android.ble.api.ScanDeviceBean
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.deviceconfig.R
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean
import com.tuya.smart.deviceconfig.base.bean.GwInfoBean
import com.tuya.smart.deviceconfig.base.extension.res2String
import com.tuya.smart.deviceconfig.constant.ConfigConstant
import com.tuya.smart.deviceconfig.searchv2.Contract
import com.tuya.smart.deviceconfig.searchv2.SearchConfigModel
import com.tuya.smart.deviceconfig.utils.NetUtil
import com.tuya.smart.utils.StringUtils

class ScanPresenter(
        mContext: Context,
        mView: Contract.View,
        mHost: Contract.HostPresenter
) : Contract.SubPresenter(mContext, mView, mHost), Contract.ScanPresenter {
    /**
     * Taken from the host, so scans started here run on the host's model and report to the host's
     * handler.
     */
    private val mModel: SearchConfigModel = mHost.mModel
    /**
     * Maps deviceConfigId to its bean. Whether an id is already present is what each handler uses
     * to skip repeat results.
     */
    private val mDevMap = mHost.mDevMap
    /**
     * Maps config id to device name. A together-mesh result joins an existing group only when its
     * search id is a key here. Entries are written when a new together bean is created and when a
     * deviceType 5 name lookup succeeds.
     */
    private val mProductNameMap: HashMap<String, String> = HashMap()

    /**
     * When Wi-Fi is not connected or is disabled, this call does nothing and reports nothing.
     */
    override fun startScanGWDevice() {
        //only open wifi check wifi state
        if (NetUtil.isWifiConnected(mContext) && !NetUtil.isWifiDisabled(mContext)) {
            mModel.startScanGWDevice()
        }
    }

    /**
     * The router list is preferred. The plain lightning list is used only when the router list is
     * null or empty. If both are empty, no lightning scan starts.
     */
    override fun startScanLightningDevice() {
        var data = TyDeviceActivator.getLightningRouterDeviceList(ConfigConstant.getHomeId())
        if (!data.isNullOrEmpty()) {
            mModel.startLightningScan(data)
        } else {
            data = TyDeviceActivator.getLightningDeviceList(ConfigConstant.getHomeId())
            if (!data.isNullOrEmpty()) {
                mModel.startLightningScan(data)
            }
        }
    }

    override fun startScanBlueTooth() {
        if (ConfigConstant.isSupportBluetooth() && mHost.isBluetoothAvailable()) {
            mModel.startScanBlueTooth(true)
        }
    }

    /**
     * This uses the same guard as the start method. If Bluetooth is unavailable when this runs,
     * the model's stop is not called.
     */
    override fun stopScanBlueTooth() {
        if (ConfigConstant.isSupportBluetooth() && mHost.isBluetoothAvailable()) {
            mModel.stopScanBlueTooth()
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        // The cast is unconditional, so a message whose obj is not a Result throws. In each
        // branch, a payload of the wrong type is dropped silently by the safe cast.
        val result = msg.obj as Result
        when (msg.what) {
            // gateway info found
            SearchConfigModel.MSG_GW_FOUND -> {
                result.obj?.run {
                    this as? GwInfoBean
                }?.let {
                    onScanGwInfoSuccess(it)
                }
            }
            // bluetooth device found
            SearchConfigModel.MSG_BLE_FOUND -> {
                result.obj?.run {
                    this as? ScanDeviceBean
                }?.let {
                    onScanBluetoothDeviceSuccess(it)
                }
            }
            // lightning device found
            SearchConfigModel.MSG_LIGHTNING_FOUND -> {
                result.obj?.run {
                    this as? SearchDeviceInfoBean
                }?.let {
                    onLightningSearchInfoSuccess(it)
                }
            }

            // product name loaded
            SearchConfigModel.MSG_PRODUCT_NAME_SUCCESS -> {
                result.obj?.run {
                    this as? DeviceScanConfigBean
                }?.let {
                    onGetProductNameSuccess(it)
                }
            }
            // product name failed
            SearchConfigModel.MSG_PRODUCT_NAME_FAILURE -> {
                result.obj?.run {
                    this as? DeviceScanConfigBean
                }?.let {
                    onGetProductNameFail(it)
                }
            }
            else -> {}
        }
        // The message counts as handled for every what value, including ones this presenter does
        // not recognize.
        return true
    }

    override fun stopAllScan() {
        mModel.stopAllScan()
    }

    /**
     * Results are keyed by the lightning uuid, so a repeat result for the same uuid is ignored. A
     * new entry gets deviceType 9 and is shown at once, with no name lookup.
     */
    private fun onLightningSearchInfoSuccess(searchBean: SearchDeviceInfoBean) {
        val deviceConfigBean: DeviceScanConfigBean?
        if (null == mDevMap[searchBean.lightningSearchBean.uuid]) {
            deviceConfigBean = DeviceScanConfigBean().apply {
                deviceConfigId = searchBean.lightningSearchBean.uuid
                deviceConfigIcon = searchBean.icon
                lightningBean = searchBean.lightningSearchBean
                deviceConfigName = searchBean.name
                deviceType = 9
            }
            mDevMap[deviceConfigBean.deviceConfigId] = deviceConfigBean
            mHost.buildAndShowRect(deviceConfigBean)
        }
    }

    private fun onGetProductNameSuccess(bean: DeviceScanConfigBean) {
        // Only deviceType 5 names are cached. These let later together-beacon results find their
        // group through mProductNameMap.
        if (bean.deviceType == 5) {
            mProductNameMap[bean.deviceConfigId] = bean.deviceConfigName
        }
        mHost.buildAndShowRect(bean)
    }

    /**
     * A failed lookup still shows the bean, using the name it already had when the lookup was
     * sent.
     */
    private fun onGetProductNameFail(bean: DeviceScanConfigBean) {
        mHost.buildAndShowRect(bean)
    }

    private fun onScanGwInfoSuccess(gwBean: GwInfoBean) {
        // The gateway bean is built only when the model's gwInfoBeanList is not empty.
        val list = mModel.gwInfoBeanList
        if (!list.isNullOrEmpty()) {
            DeviceScanConfigBean().apply {
                deviceType = 3
                deviceConfigName = gwBean.name
                deviceConfigIcon = gwBean.icon
                // The id joins the gateway id and name, e.g. id "a1" and name "GW" give "a1GW". A
                // repeat report overwrites the map entry and is shown again.
                deviceConfigId = gwBean.id + gwBean.name
                gwInfoBean = gwBean
                mDevMap[deviceConfigId] = this
                mHost.buildAndShowRect(this)
            }
        }
    }

    @SuppressLint("DefaultLocale")
    private fun onScanBluetoothDeviceSuccess(scanDeviceBean: ScanDeviceBean) {
        // The scan id is checked here, while single-BLE entries are stored under the uuid set just
        // below.
        if (null != mDevMap[scanDeviceBean.id]) return
        var bean = DeviceScanConfigBean()
        bean.deviceConfigId = scanDeviceBean.uuid
        bean.deviceConfigName = scanDeviceBean.name
        // Providers other than single BLE and mesh fall into the empty else branch, and the bean
        // is discarded.
        when (scanDeviceBean.providerName) {
            BleConfigType.PROVIDER_SINGLE_BLE.type ->
                run {
                    if (TextUtils.equals(scanDeviceBean.configType, BleConfigType.CONFIG_TYPE_SINGLE.type)) {
                        bean.deviceType = 2
                    } else {
                        bean.deviceType = 6
                    }
                    // An empty name, or the text "null" in any letter case (e.g. "Null" uppercases
                    // to "NULL"), is replaced with the localized new-device label.
                    if (!TextUtils.isEmpty(bean.deviceConfigName)) {
                        if (TextUtils.equals("NULL", bean.deviceConfigName.uppercase())) {
                            bean.deviceConfigName = R.string.config_new_device.res2String(mContext)
                        }
                    } else {
                        bean.deviceConfigName = R.string.config_new_device.res2String(mContext)
                    }
                    // The bean is stored before the lookup, so a repeat result for this uuid does
                    // not request the name again. It is shown only when the name message comes
                    // back.
                    if (null == mDevMap[bean.deviceConfigId]) {
                        mDevMap[bean.deviceConfigId] = bean
                        mModel.getProductName(bean, scanDeviceBean.productId, scanDeviceBean.uuid, scanDeviceBean.mac)
                    }
                }
            BleConfigType.PROVIDER_MESH.type ->
                run {
                    // Mesh beans are keyed by the scan id instead of the uuid.
                    bean.deviceConfigId = scanDeviceBean.id
                    // for single blue-mesh
                    if (scanDeviceBean.configType == BleConfigType.CONFIG_TYPE_SINGLE.type) {
                        val dataList = arrayListOf<String>()
                        dataList.add(scanDeviceBean.data)
                        bean.deviceType = 4
                        bean.data = dataList
                        mDevMap[bean.deviceConfigId] = bean
                        mModel.getProductName(bean, scanDeviceBean.productId, null, null)
                    } else if (scanDeviceBean.configType.startsWith(BleConfigType.CONFIG_TYPE_TOGETHER.type) && !TextUtils.isEmpty(scanDeviceBean.productId)) {
                        // for beacon. get beacon data
                        val configBeanTmp = if (scanDeviceBean.configType == BleConfigType.CONFIG_TYPE_TOGETHER.type) getMeshSubScanBeginConfigBean()
                        else getSigMeshSubScanBeginConfigBean()
                        // With no group bean in progress, the device's own scan id is used to look
                        // for a known name.
                        val searchId = if (configBeanTmp != null) configBeanTmp.deviceConfigId else scanDeviceBean.id
                        // When the name is known, the device is merged into the group bean rather
                        // than added as a new entry. The view's name then shows the member count,
                        // e.g. 3 after a third device joins.
                        if (null != mProductNameMap[searchId]) {
                            bean = configBeanTmp ?: bean
                            // run is inline, so this return leaves onScanBluetoothDeviceSuccess
                            // entirely and skips the rename.
                            if (isAlreadyAdd(bean, scanDeviceBean)) return
                            bean.data.add(scanDeviceBean.data)

                            val name = StringUtils.format(mContext, R.string.bleconfig_scan_know_mesh_tip_android,
                                    bean.deviceConfigName, bean.data.size)
                            mView.updateDeviceName(bean.deviceConfigId, name)
                        } else {
                            // This starts a new group. It is recorded in both maps before the
                            // lookup, so the next together result with the same search id is
                            // merged into it.
                            val dataList = arrayListOf<String>()
                            dataList.add(scanDeviceBean.data)
                            bean.data = dataList
                            bean.deviceConfigName = scanDeviceBean.name
                            mDevMap[bean.deviceConfigId] = bean
                            mProductNameMap[bean.deviceConfigId] = bean.deviceConfigName
                            if (scanDeviceBean.configType == BleConfigType.CONFIG_TYPE_TOGETHER.type) {
                                // beacon網關
                                bean.deviceType = 5
                                mModel.getProductName(bean, scanDeviceBean.productId, null, null)
                            } else {
                                // sigMesh
                                bean.deviceType = 7
                                mModel.getProductName(bean, scanDeviceBean.productId,
                                        scanDeviceBean.uuid, scanDeviceBean.mac)
                            }
                        }
                    }
                }
            else -> {
            }
        }
    }

    /**
     * Returns the first bean met while iterating mDevMap values that has configStatus 4097 and
     * deviceType 5, or null when none has.
     */
    private fun getMeshSubScanBeginConfigBean(): DeviceScanConfigBean? {
        if (!mDevMap.isNullOrEmpty()) {
            mDevMap.values.forEach {
                if (it.configStatus == 4097 &&
                        it.deviceType == 5) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * This is the same search as the one above, but for deviceType 7 beans.
     */
    private fun getSigMeshSubScanBeginConfigBean(): DeviceScanConfigBean? {
        if (!mDevMap.isNullOrEmpty()) {
            mDevMap.values.forEach {
                if (it.configStatus == 4097 &&
                        it.deviceType == 7) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * Each non-empty data string is parsed as a SearchDeviceBean JSON, and its macAdress is
     * compared with the scan id. Any exception while parsing makes the whole check return false,
     * so the device's data is appended again.
     */
    private fun isAlreadyAdd(bean: DeviceScanConfigBean, deviceBean: ScanDeviceBean): Boolean {
        try {
            bean.data.forEach {
                if (!TextUtils.isEmpty(it)) {
                    val searchDeviceBean: SearchDeviceBean = JSONObject.parseObject(it, SearchDeviceBean::class.java)
                    if (TextUtils.equals(searchDeviceBean.macAdress, deviceBean.id)) return true
                }
            }
            return false
        } catch (e: Exception) {
            return false
        }
    }
}
