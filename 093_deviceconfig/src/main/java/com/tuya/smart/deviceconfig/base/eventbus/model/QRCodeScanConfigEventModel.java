package com.tuya.smart.deviceconfig.base.eventbus.model;

/**
 * The uuid read from a device's code, handed to the screen waiting for it.
 */
public class QRCodeScanConfigEventModel {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public QRCodeScanConfigEventModel(String uuid) {
        this.uuid = uuid;
    }
}
