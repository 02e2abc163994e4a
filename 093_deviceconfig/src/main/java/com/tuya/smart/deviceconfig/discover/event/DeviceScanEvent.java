/*
 * Receives one scanned device bean per call; the discovery presenter implements it.
 */
package com.tuya.smart.deviceconfig.discover.event;

import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;

public interface DeviceScanEvent {
    void onEvent(DeviceScanConfigBean deviceScanBean);
}
