package com.syteno.stencil.event.type;

/**
 * Asks for the panel of a group to be opened.
 */
public class GroupDeviceJumpEventModel {

    private final long groupId;

    public GroupDeviceJumpEventModel(long groupId) {
        this.groupId = groupId;
    }

    public long getGroupId() {
        return groupId;
    }
}
