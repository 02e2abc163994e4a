// Stand-in for the lock cloud's user update request.
package com.tuya.sdk.optimus.lock.bean;

import java.util.List;

public class UpdateUserRequestBean {
    private String devId;
    private String userId;
    private String userName;
    private String avatarUrl;
    private List<?> unlockList;
    private boolean updateUnlockOnly;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public List<?> getUnlockList() {
        return unlockList;
    }

    public void setUnlockList(List<?> unlockList) {
        this.unlockList = unlockList;
    }

    public boolean isUpdateUnlockOnly() {
        return updateUnlockOnly;
    }

    public void setUpdateUnlockOnly(boolean updateUnlockOnly) {
        this.updateUnlockOnly = updateUnlockOnly;
    }
    public UpdateUserRequestBean(String devId, String userId, String userName, String avatarUrl, List<?> unlockList) {
        this.devId = devId;
        this.userId = userId;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        this.unlockList = unlockList;
    }
}
