/*
 * Callback taking one DeviceDpsUpdateEventModel per reported device data-point change.
 */
package com.tuya.smart.interior.event;

public interface DeviceDpsUpdateEvent {
    void onEvent(DeviceDpsUpdateEventModel deviceDpsUpdateEventModel);
}
