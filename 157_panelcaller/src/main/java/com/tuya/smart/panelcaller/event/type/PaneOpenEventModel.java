package com.tuya.smart.panelcaller.event.type;

/**
 * Posted when a panel opens: the device, and the group (-1 for none) it opened for.
 */
public class PaneOpenEventModel {
    private final String devId;
    private final long groupId;

    public PaneOpenEventModel(String devId, long groupId) {
        this.devId = devId;
        this.groupId = groupId;
    }

    public String getDevId() {
        return devId;
    }

    public long getGroupId() {
        return groupId;
    }
}
