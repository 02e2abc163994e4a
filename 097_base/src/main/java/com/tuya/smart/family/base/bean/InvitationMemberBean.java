/*
 * A plain data holder for one invitation entry, filled field by field through its setters, with no
 * checks or logic of its own.
 */
package com.tuya.smart.family.base.bean;

/**
 * A pending invitation of a home, as the cloud's invitation member list returns it.
 */
public class InvitationMemberBean {
    private long invitationId;
    private String invitationCode;
    private String name;
    private boolean admin;
    /**
     * dealStatus and role are plain ints. Nothing here maps them to named values.
     */
    private int dealStatus;
    private int role;
    /**
     * validTime is stored exactly as given, with no unit conversion or expiry check in this class.
     */
    private long validTime;
    /**
     * gid is a number while uid is a string. Neither is checked or linked to the other here.
     */
    private long gid;
    private String uid;

    public long getInvitationId() { return invitationId; }
    public void setInvitationId(long invitationId) { this.invitationId = invitationId; }
    public String getInvitationCode() { return invitationCode; }
    public void setInvitationCode(String invitationCode) { this.invitationCode = invitationCode; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isAdmin() { return admin; }
    public void setAdmin(boolean admin) { this.admin = admin; }
    public int getDealStatus() { return dealStatus; }
    public void setDealStatus(int dealStatus) { this.dealStatus = dealStatus; }
    public int getRole() { return role; }
    public void setRole(int role) { this.role = role; }
    public long getValidTime() { return validTime; }
    public void setValidTime(long validTime) { this.validTime = validTime; }
    public long getGid() { return gid; }
    public void setGid(long gid) { this.gid = gid; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
}
