// Stand-in for the lock cloud's user list answer (family and other members).
package com.tuya.smart.sdk.optimus.lock.bean;

import java.util.List;

public class WifiLockUserResultBean {
    private List<FamilyMemberBean> familyMember;
    private List<NonFamilyMemberBean> nonFamilyMember;

    public List<FamilyMemberBean> getFamilyMember() {
        return familyMember;
    }

    public void setFamilyMember(List<FamilyMemberBean> familyMember) {
        this.familyMember = familyMember;
    }

    public List<NonFamilyMemberBean> getNonFamilyMember() {
        return nonFamilyMember;
    }

    public void setNonFamilyMember(List<NonFamilyMemberBean> nonFamilyMember) {
        this.nonFamilyMember = nonFamilyMember;
    }
    public static class FamilyMemberBean {
        private String devId;
        private String gid;
        private String familyUserId;
        private String userName;
        private String userAccount;
        private List<String> unlockIds;

        public String getDevId() { return devId; }
        public void setDevId(String devId) { this.devId = devId; }
        public String getGid() { return gid; }
        public void setGid(String gid) { this.gid = gid; }
        public String getFamilyUserId() { return familyUserId; }
        public void setFamilyUserId(String familyUserId) { this.familyUserId = familyUserId; }
        public String getUserName() { return userName; }
        public void setUserName(String userName) { this.userName = userName; }
        public String getUserAccount() { return userAccount; }
        public void setUserAccount(String userAccount) { this.userAccount = userAccount; }
        public List<String> getUnlockIds() { return unlockIds; }
        public void setUnlockIds(List<String> unlockIds) { this.unlockIds = unlockIds; }
    }

    public static class NonFamilyMemberBean {
        private String devId;
        private String ownerId;
        private String userId;
        private String userName;
        private String contact;
        private String avatar;
        private List<String> unlockIds;

        public String getDevId() { return devId; }
        public void setDevId(String devId) { this.devId = devId; }
        public String getOwnerId() { return ownerId; }
        public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
        public String getUserId() { return userId; }
        public void setUserId(String userId) { this.userId = userId; }
        public String getUserName() { return userName; }
        public void setUserName(String userName) { this.userName = userName; }
        public String getContact() { return contact; }
        public void setContact(String contact) { this.contact = contact; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public List<String> getUnlockIds() { return unlockIds; }
        public void setUnlockIds(List<String> unlockIds) { this.unlockIds = unlockIds; }
    }
}
