/*
 * Maps integer configuration-mode codes to constants; getFromType returns null for unknown codes.
 */
package com.tuya.smart.activator.guide.api.constant

enum class ConfigModeEnum(
    var type: Int
) {
    EZ(1),
    AP(2),
    ZIGSUB(3),
    QC(4),
    NB(5),
    GPRS(6),
    BT(7),
    WN(8),
    SUB433(9),
    QRCODE(10),
    BLE(100),
    BLE_WIFI(101),
    MESH_GW(102);


    companion object {

        @JvmStatic
        fun getFromType(type: Int): ConfigModeEnum? {
            // Scans in declaration order and returns the first match; for example, 101 gives
            // BLE_WIFI.
            values().forEach {
                if (it.type == type) {
                    return it
                }
            }
            return null
        }


    }

}
