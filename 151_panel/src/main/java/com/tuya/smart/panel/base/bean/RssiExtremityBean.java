package com.tuya.smart.panel.base.bean;

/**
 * The signal limit of a device (tuya.m.device.rssi.info.query): below it the Wi-Fi signal counts as
 * weak.
 */
public class RssiExtremityBean {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
