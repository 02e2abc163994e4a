/*
 * Wraps one scanned Bluetooth device for a discovery list. The init block copies the
 * ScanDeviceBean fields and derives deviceType from providerName and configType. The deviceState
 * setter also resets the activation progress or the error text, and it stops changing state once
 * the device is complete. The helper predicates read deviceType, deviceState and process.
 */
package com.tuya.smart.activator.bluescan.api.bean

import android.text.TextUtils
import com.tuya.smart.activator.bluescan.api.TyDeviceBlueActiveTypeEnum
import com.tuya.smart.android.ble.api.BleConfigType
import com.tuya.smart.android.ble.api.ScanDeviceBean
import java.io.Serializable

/**
 * 设备实体
 */
open class TyDiscoverDeviceData(bean: ScanDeviceBean?, deviceName: String?, deviceIcon: String?) : Serializable{
    //蓝牙是否已经绑定
    var isbind: Boolean = false
    var flag: Int = 0

    // 设备信息
    var id: String? = null
    var name: String? = null
        get() {
            // Null and empty stored names both come back as "", so callers never get null from
            // this getter.
            if (TextUtils.isEmpty(field)) {
                return ""
            }
            return field
        }

    var providerName: String? = null
    var data: String? = null
    var configType: String? = null
    var productId: String? = null
    var uuid: String? = null
    var mac: String? = null

    var deviceName: String? = deviceName
    var deviceIcon: String? = deviceIcon
    /**
     * Only the init block sets this, so it stays SINGLE_BLE when the bean is null, or when a
     * single-BLE provider has a config type that is neither single nor Wi-Fi.
     */
    var deviceType: TyDeviceBlueActiveTypeEnum = TyDeviceBlueActiveTypeEnum.SINGLE_BLE
        private set

    /**
     * 列表中的位置，以及主要用于更新设备的对应的出状态信息的是否状态
     */
    var  positionInList =-1

    /**
     * 设备状态默认添加状态
     */
    var deviceState: TyDeviceStateEnum = TyDeviceStateEnum.DEVICE_ADD_STATE
    set(value) {
        //非激活中状态重置进度，激活中清空错误信息；已完成的状态不再改变
        when (value) {
            // These resets run before the completed-state check below, so assigning a state to an
            // already completed device still zeroes process or clears errorMsg.
            TyDeviceStateEnum.DEVICE_FAIL_STATE,
            TyDeviceStateEnum.DEVICE_RETRY_STATE,
            TyDeviceStateEnum.DEVICE_COMPLETE_STATE,
            TyDeviceStateEnum.DEVICE_ADD_STATE-> {
                process=0f
            }
            TyDeviceStateEnum.DEVICE_PROCESS_STATE-> {
                errorMsg=""
            }
        }
            // Completion is terminal: for example, COMPLETE followed by FAIL leaves the state at
            // COMPLETE, though process is still reset to 0.
            if (field == TyDeviceStateEnum.DEVICE_COMPLETE_STATE) {
                return
            }
            field = value
    }
    //设备激活进度
    var process: Float = 0f
    //错误信息
    private var errorMsg: String? = null

    fun setErrorMsg(error: String) {
        errorMsg = error
    }

    fun getErrorMsg(): String? {
        return errorMsg
    }

    init {
        bean?.let {
            id = it.id
            name = it.name
            providerName = it.providerName
            data = it.data
            configType = it.configType
            productId = it.productId
            uuid = it.uuid
            mac = it.mac
            // Example: provider PROVIDER_SINGLE_BLE with CONFIG_TYPE_WIFI gives BLE_WIFI, and the
            // same provider with CONFIG_TYPE_SINGLE gives SINGLE_BLE.
            if (BleConfigType.PROVIDER_SINGLE_BLE.type == providerName) {
                if (BleConfigType.CONFIG_TYPE_SINGLE.type == configType) {//单蓝牙设备
                    deviceType = TyDeviceBlueActiveTypeEnum.SINGLE_BLE
                } else if(BleConfigType.CONFIG_TYPE_WIFI.type == configType){
                    deviceType = TyDeviceBlueActiveTypeEnum.BLE_WIFI //蓝牙+wifi
                }
            } else {//mesh设备
                if (BleConfigType.CONFIG_TYPE_SINGLE.type == configType) {
                    deviceType = TyDeviceBlueActiveTypeEnum.MESH_GW
                } else if (BleConfigType.CONFIG_TYPE_TOGETHER.type == configType) {
                    deviceType = TyDeviceBlueActiveTypeEnum.MESH_SUB
                } else {
                    // Any other provider whose config type is neither single nor together falls
                    // through to SIGMESH_SUB.
                    deviceType = TyDeviceBlueActiveTypeEnum.SIGMESH_SUB
                }
            }
        }
    }

    /**
     *
     * 是否需要用配网信息
     * 需要配网信息的设备包括蓝牙+Wi-fi设备和flash mesh网关
     */
    fun isNeedWifiDevice(): Boolean {
        return deviceType == TyDeviceBlueActiveTypeEnum.BLE_WIFI  || deviceType == TyDeviceBlueActiveTypeEnum.MESH_GW
    }

    /**
     * 是否是sig sub or flash mesh sub 或者flash mesh GW
     */
    fun isSigMeshSubOrMeshSubOrMeshGW (): Boolean {
        return deviceType == TyDeviceBlueActiveTypeEnum.SIGMESH_SUB  ||  deviceType == TyDeviceBlueActiveTypeEnum.MESH_SUB ||  deviceType == TyDeviceBlueActiveTypeEnum.MESH_GW
    }
    /**
     * 设备是否可以被激活，即处于激活中状态且进度为0时
     */
    fun isActivatable(): Boolean {//带数字的都不可激活
        // Setting PROCESS does not reset process, so a device that already shows any nonzero
        // progress is not activatable.
        return (TyDeviceStateEnum.DEVICE_PROCESS_STATE == deviceState) && (process == 0f)
    }

    override fun toString(): String {
        // The state, progress, error text, list position and deviceType are left out of this text.
        return "TyDiscoverDeviceData(isbind=$isbind, flag=$flag, id=$id, name=$name, providerName=$providerName, data=$data, configType=$configType, productId=$productId, uuid=$uuid, mac=$mac, deviceName=$deviceName, deviceIcon=$deviceIcon)"
    }
}
