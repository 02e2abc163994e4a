/*
 * Lists the pairing modes, each tied to a distinct integer type running from 1 to 18 in
 * declaration order.
 */
package com.tuya.smart.activator.core.api.constant

enum class TyDeviceActiveModeEnum(val type: Int) {
    EZ(1),
    AP(2),
    SUB(3),
    QC(4),
    NB(5),
    GPRS(6),
    WN(7),
    QR(8),
    SINGLE_BLE(9),
    BLE_WIFI(10),
    MESH_GW(11),
    MESH_SUB(12),
    SIGMESH_SUB(13),
    LIGHTNING(14),
    FREE_PASS(15),
    GW_ROUTER(16),
    EZ_NO_BIND(17),
    QC_NO_WIFI(18);
}
