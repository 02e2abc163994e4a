/*
 * Listener contract for the event posted after a device configuration succeeds.
 */
package com.tuya.smart.deviceconfig.base.eventbus.event;

import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSuccessUpdateEventModel;

public interface DevConfigSuccessUpdateEvent {
    void onEvent(DevConfigSuccessUpdateEventModel eventModel);
}
