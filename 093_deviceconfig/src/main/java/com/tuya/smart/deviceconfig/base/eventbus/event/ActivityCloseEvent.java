/*
 * Listener contract for receiving the activity-close event model.
 */
package com.tuya.smart.deviceconfig.base.eventbus.event;

import com.tuya.smart.deviceconfig.base.eventbus.model.ActivityCloseEventModel;

public interface ActivityCloseEvent {
    void onEvent(ActivityCloseEventModel eventModel);
}
