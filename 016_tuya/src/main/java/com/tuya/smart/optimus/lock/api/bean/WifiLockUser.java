/*
 * Data holder for one lock user: identity, avatar, contact, device and owner, a user type code,
 * and the list of unlock methods tied to that user.
 */
package com.tuya.smart.optimus.lock.api.bean;

import java.util.List;

public class WifiLockUser {
    public String userName;
    public String userId;
    public String avatarUrl;
    public String contact;
    public String devId;
    public List<UnlockRelation> unlockRelations;
    public String ownerId;
    public int userType;

    @Override
    public String toString() {
        // The printed label reads LockUser, not the class name.
        return "LockUser{" +
                "userName='" + userName + '\'' +
                ", userId='" + userId + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", contact='" + contact + '\'' +
                ", devId='" + devId + '\'' +
                ", unlockRelations=" + unlockRelations +
                ", ownerId='" + ownerId + '\'' +
                ", userType=" + userType +
                '}';
    }
}
