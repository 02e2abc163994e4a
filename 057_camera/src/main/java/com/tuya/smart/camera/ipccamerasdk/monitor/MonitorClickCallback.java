/*
 * Single callback that Monitor calls when a tap on the picture is confirmed.
 */
package com.tuya.smart.camera.ipccamerasdk.monitor;

/**
 * 画面点击事件
 */
public interface MonitorClickCallback {
    void onClick();
}
