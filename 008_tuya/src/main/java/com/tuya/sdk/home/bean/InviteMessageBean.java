/*
 * Holds an invitation's message text and its code, each read and set through a getter and setter;
 * the fields are package-private, so code in the same package can also reach them directly.
 */
package com.tuya.sdk.home.bean;

public class InviteMessageBean {
    String invitationMsgContent;
    String invitationCode;

    public String getInvitationMsgContent() {
        return invitationMsgContent;
    }

    public void setInvitationMsgContent(String invitationMsgContent) {
        this.invitationMsgContent = invitationMsgContent;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }
}
