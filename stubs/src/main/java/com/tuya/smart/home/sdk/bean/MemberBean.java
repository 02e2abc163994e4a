// Stand-in for the home SDK's member bean: one member of a home in the in-memory cloud (HomeCloud).
package com.tuya.smart.home.sdk.bean;

public class MemberBean implements java.io.Serializable {
    private long memberId;
    private long homeId;
    private String nickName;
    private String account;
    private String countryCode;
    private String headPic;
    private String uid;
    private boolean admin;
    private int memberStatus;
    private int role;

    public long getMemberId() { return memberId; }
    public void setMemberId(long memberId) { this.memberId = memberId; }
    public long getHomeId() { return homeId; }
    public void setHomeId(long homeId) { this.homeId = homeId; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getHeadPic() { return headPic; }
    public void setHeadPic(String headPic) { this.headPic = headPic; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public boolean isAdmin() { return admin; }
    public void setAdmin(boolean admin) { this.admin = admin; }
    public int getMemberStatus() { return memberStatus; }
    public void setMemberStatus(int memberStatus) { this.memberStatus = memberStatus; }
    public int getRole() { return role; }
    public void setRole(int role) { this.role = role; }
}
