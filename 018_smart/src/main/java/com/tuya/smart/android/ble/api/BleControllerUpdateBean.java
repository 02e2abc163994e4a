/*
 * Passed with a devId to updateControllerBean; it holds a new login key and a new name.
 */
package com.tuya.smart.android.ble.api;

public class BleControllerUpdateBean {
    public String loginKey;

    public String devId;

    public String devName;
}
