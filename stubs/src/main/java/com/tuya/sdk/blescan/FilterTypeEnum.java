// Stand-in for the BLE scanner library's request kinds (what a scan is for).
package com.tuya.sdk.blescan;

public enum FilterTypeEnum {
    ADD
}
