/*
 * A serializable, cloneable member record that can also stand for a pending invitation. Its equals
 * compares the fields a member edit can touch, so a cloned copy can be compared with the original
 * to detect a change. Its hashCode depends on memberId alone.
 */
package com.tuya.smart.family.base.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A home member as the family screens hold it. A pending invitation has no member id or account;
 * it carries invitationId, invitationCode and validTime instead.
 */
public class MemberBean implements Serializable, Cloneable {
    private long memberId;
    private long homeId;
    private String memberName;
    private String account;
    private String headUrl;
    private String uid;
    private String countryCode;
    private boolean admin;
    private int memberStatus;
    private int role;
    private long invitationId;
    private String invitationCode;
    private long validTime;

    public long getMemberId() { return memberId; }
    public void setMemberId(long memberId) { this.memberId = memberId; }
    public long getHomeId() { return homeId; }
    public void setHomeId(long homeId) { this.homeId = homeId; }
    public String getMemberName() { return memberName; }
    public void setMemberName(String memberName) { this.memberName = memberName; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getHeadUrl() { return headUrl; }
    public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public boolean isAdmin() { return admin; }
    public void setAdmin(boolean admin) { this.admin = admin; }
    public int getMemberStatus() { return memberStatus; }
    public void setMemberStatus(int memberStatus) { this.memberStatus = memberStatus; }
    public int getRole() { return role; }
    public void setRole(int role) { this.role = role; }
    public long getInvitationId() { return invitationId; }
    public void setInvitationId(long invitationId) { this.invitationId = invitationId; }
    public String getInvitationCode() { return invitationCode; }
    public void setInvitationCode(String invitationCode) { this.invitationCode = invitationCode; }
    public long getValidTime() { return validTime; }
    public void setValidTime(long validTime) { this.validTime = validTime; }

    /** Same member with the same name, role, account and picture (the "changed?" check). */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MemberBean)) return false;
        MemberBean m = (MemberBean) o;
        // homeId, countryCode and the invitation fields are not compared. Two invitations with the
        // same memberId and the same compared fields are equal even if their invitation codes
        // differ.
        return memberId == m.memberId && role == m.role && admin == m.admin && memberStatus == m.memberStatus
                && TextUtils.equals(memberName, m.memberName) && TextUtils.equals(account, m.account)
                && TextUtils.equals(headUrl, m.headUrl) && TextUtils.equals(uid, m.uid);
    }

    @Override
    public int hashCode() {
        // Uses memberId alone. Equal beans always share it, so hashing stays consistent with
        // equals.
        return Long.valueOf(memberId).hashCode();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The copy is shallow. Every field is a primitive or an immutable String, so setters
        // called on the clone leave the original unchanged.
        return super.clone();
    }
}
