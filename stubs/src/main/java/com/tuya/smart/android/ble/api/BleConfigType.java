// Stand-in for the BLE radio's device configuration kinds.
package com.tuya.smart.android.ble.api;

public enum BleConfigType {
    PROVIDER_SINGLE_BLE("SL_BLE"), CONFIG_TYPE_SINGLE("config_type_single"), CONFIG_TYPE_WIFI("config_type_wifi"),
    CONFIG_TYPE_TOGETHER("config_type_together"), PROVIDER_MESH("SL_MESH");

    private final String type;

    BleConfigType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
