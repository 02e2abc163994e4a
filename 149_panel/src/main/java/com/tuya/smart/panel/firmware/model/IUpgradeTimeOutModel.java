/*
 * Contract for an upgrade timeout: start it and record the time of progress.
 */
package com.tuya.smart.panel.firmware.model;

public interface IUpgradeTimeOutModel {
    void start();

    void setProgressTime();
}
