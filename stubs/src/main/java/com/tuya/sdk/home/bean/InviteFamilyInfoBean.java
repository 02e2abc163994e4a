// Stand-in for the home SDK's invitation info: the home an invitation code leads to.
package com.tuya.sdk.home.bean;

public class InviteFamilyInfoBean implements java.io.Serializable {
    private long groupId;
    private String groupName;
    private String invitationCode;

    public long getGroupId() { return groupId; }
    public void setGroupId(long groupId) { this.groupId = groupId; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public String getInvitationCode() { return invitationCode; }
    public void setInvitationCode(String invitationCode) { this.invitationCode = invitationCode; }
}
