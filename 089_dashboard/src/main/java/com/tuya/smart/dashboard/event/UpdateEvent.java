/*
 * Callback contract through which presenters receive UpdateModel dashboard list events.
 */
package com.tuya.smart.dashboard.event;

import com.tuya.smart.dashboard.model.UpdateModel;

public interface UpdateEvent {
    void onEventMainThread(UpdateModel updateModel);
}
