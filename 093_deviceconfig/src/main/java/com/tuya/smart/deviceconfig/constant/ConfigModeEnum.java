/*
 * Lists the pairing methods, each tied to a fixed integer code.
 */
package com.tuya.smart.deviceconfig.constant;

/**
 * 配网方式枚举
 */
public enum ConfigModeEnum {
    EZ(1), AP(2), ZIGSUB(3), QC(4),
    NB(5), GPRS(6), BT(7), WN(8),
    SUB433(9), QRCODE(10), BLE(100),
    BLE_WIFI(101), MESH_GW(102);


    int type;

    ConfigModeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Linear scan over values(); an unknown code returns null, so 101 gives BLE_WIFI but 11 gives
     * null.
     */
    public static ConfigModeEnum getFromType(int type) {
        for (ConfigModeEnum configMode : ConfigModeEnum.values()) {
            if (configMode.type == type) {
                return configMode;
            }
        }
        return null;
    }
}
