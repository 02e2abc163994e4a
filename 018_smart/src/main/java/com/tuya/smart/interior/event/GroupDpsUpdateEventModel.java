/*
 * Pairs a group id with its dps string; both fields are final, set once by the constructor and
 * only read afterwards.
 */
package com.tuya.smart.interior.event;

/**
 * 组状态的更新广播
 */
public class GroupDpsUpdateEventModel {
    final private String dps;
    final private long groupId;

    public GroupDpsUpdateEventModel(String dps, long groupId) {
        this.dps = dps;
        this.groupId = groupId;
    }

    public String getDps() {
        return dps;
    }

    public long getGroupId() {
        return groupId;
    }
}
