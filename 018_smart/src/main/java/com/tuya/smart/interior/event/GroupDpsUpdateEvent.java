/*
 * Callback taking one GroupDpsUpdateEventModel for each reported group data-point change.
 */
package com.tuya.smart.interior.event;

public interface GroupDpsUpdateEvent {
    void onEventMainThread(GroupDpsUpdateEventModel groupDpsUpdateEventModel);

}
