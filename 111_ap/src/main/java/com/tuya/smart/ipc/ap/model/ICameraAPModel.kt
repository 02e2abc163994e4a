package com.tuya.smart.ipc.ap.model

import com.tuya.smart.ipc.ap.bean.APBean

/**
 * AP mode Model
 */
interface ICameraAPModel {

    /**
     * check is ap model
     */
    fun checkAPModel()

    /**
     * Returns the last state reported by the device, or null before any report arrives.
     */
    fun getAPModel():APBean?

    /**
     * ap mode enable
     * @param apBean ap enable flag (1 start, 0 stop), ssid and password
     */
    fun enableAPModel(apBean: APBean)

    /**
     * is support ap time sync
     */
    fun isSupportApSyncTime():Boolean?

}
