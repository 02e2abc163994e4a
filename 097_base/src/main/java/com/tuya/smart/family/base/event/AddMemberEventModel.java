package com.tuya.smart.family.base.event;

/**
 * Posted on the SDK event bus after a member was added to a home; see MemberAddEvent.
 */
public class AddMemberEventModel {
    private final long homeId;

    public AddMemberEventModel(long homeId) {
        this.homeId = homeId;
    }

    public long getHomeId() {
        return homeId;
    }
}
