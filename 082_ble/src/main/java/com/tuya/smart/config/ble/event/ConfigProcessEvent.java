package com.tuya.smart.config.ble.event;

import com.tuya.smart.config.ble.event.type.ConfigProcessEventModel;

/**
 * Receives the outcome of a BLE pairing run (posted by EventSender.sendConfigProcess).
 */
public interface ConfigProcessEvent {
    void onEvent(ConfigProcessEventModel event);
}
