// Stand-in for the cloud SDK's family-invitation info bean.
package com.tuya.sdk.home.bean;

public class InviteFamilyInfoBean {
    private long groupId;
    private String groupName;
    private String inviteCode;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
