/*
 * Holds two flags from a panel data response: whether the device supports a flood light and
 * whether that light is currently on. Both are false until set.
 */
package com.tuya.smart.camera.camerasdk.bean;

/**
 * 请求面板数据的返回bean
 */

public class PanelBean {
    boolean isSupportBulb;
    boolean isBulbOpen;//Get current status of flood light

    public boolean isSupportBulb() {
        return isSupportBulb;
    }

    public void setSupportBulb(boolean supportBulb) {
        isSupportBulb = supportBulb;
    }

    public boolean isBulbOpen() {
        return isBulbOpen;
    }

    public void setBulbOpen(boolean bulbOpen) {
        isBulbOpen = bulbOpen;
    }
}
