package com.tuya.smart.activator.bluescan.api

/**
 * Each constant carries a distinct numeric code in type, 9 to 13.
 */
enum class TyDeviceBlueActiveTypeEnum(val type: Int) {
    /**
     * 单蓝牙
     */
   SINGLE_BLE(9),

    /**
     * 蓝牙+wifi
     */
    BLE_WIFI(10),

    /**
     *flash mesh网关
     */
    MESH_GW(11),

    /**
     *flash mesh子设备
     */
    MESH_SUB(12),

    /**
     *sig mesh子设备
     */
    SIGMESH_SUB(13)

}
