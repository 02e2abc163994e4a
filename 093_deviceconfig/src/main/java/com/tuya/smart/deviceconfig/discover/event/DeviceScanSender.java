package com.tuya.smart.deviceconfig.discover.event;

import com.syteno.stencil.event.EventSender;

/**
 * Hands a device a scan found to the discovery screens that are open (DeviceScanEvent subscribers).
 */
public class DeviceScanSender extends EventSender {
    public static void sendConfigProcess(Object deviceScanBean) {
        send(deviceScanBean);
    }
}
