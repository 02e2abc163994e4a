/*
 * Listener contract for the event carrying a UUID from QR-code scan configuration.
 */
package com.tuya.smart.deviceconfig.base.eventbus.event;

import com.tuya.smart.deviceconfig.base.eventbus.model.QRCodeScanConfigEventModel;

public interface QRCodeScanConfigEvent {
    void onEvent(QRCodeScanConfigEventModel eventModel);
}
