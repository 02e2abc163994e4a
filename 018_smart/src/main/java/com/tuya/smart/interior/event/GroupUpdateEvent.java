/*
 * Callback taking a GroupUpdateEventModel that describes a group being added, deleted or updated.
 */
package com.tuya.smart.interior.event;

public interface GroupUpdateEvent {
    void onEventMainThread(GroupUpdateEventModel groupUpdateEventModel);
}
