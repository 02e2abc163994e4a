/*
 * Holds a data point id with its description, status and count.
 */
package com.tuya.smart.sdk.optimus.lock.bean.ble;

public class UnlockModePreview {
    public int dpId;
    public String desc;
    public int status;
    public int count;
}
