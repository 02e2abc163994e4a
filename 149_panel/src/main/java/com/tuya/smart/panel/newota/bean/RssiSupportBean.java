package com.tuya.smart.panel.newota.bean;

/**
 * Whether the cloud checks a device's Wi-Fi signal before an upgrade, and the signal (dBm) at or below which it is
 * weak.
 */
public class RssiSupportBean {
    private boolean supported;
    private int value;

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
