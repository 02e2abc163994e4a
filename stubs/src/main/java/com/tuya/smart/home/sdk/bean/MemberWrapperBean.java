// Stand-in for the cloud SDK's member request bean (built by its Builder).
package com.tuya.smart.home.sdk.bean;

public class MemberWrapperBean {
    private long homeId;
    private long memberId;
    private String account;
    private String nickName;
    private String headPic;
    private String countryCode;
    private boolean admin;
    private int role;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
    public static class Builder {
        private final MemberWrapperBean bean = new MemberWrapperBean();
        public Builder setHomeId(long v) { bean.homeId = v; return this; }
        public Builder setMemberId(long v) { bean.memberId = v; return this; }
        public Builder setAccount(String v) { bean.account = v; return this; }
        public Builder setNickName(String v) { bean.nickName = v; return this; }
        public Builder setHeadPic(String v) { bean.headPic = v; return this; }
        public Builder setCountryCode(String v) { bean.countryCode = v; return this; }
        public Builder setAdmin(boolean v) { bean.admin = v; return this; }
        public Builder setRole(int v) { bean.role = v; return this; }
        public MemberWrapperBean build() { return bean; }
    }
}
