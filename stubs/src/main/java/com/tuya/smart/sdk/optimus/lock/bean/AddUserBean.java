// Stand-in for the lock cloud's add-user request.
package com.tuya.smart.sdk.optimus.lock.bean;

import java.util.List;

public class AddUserBean {
    private String avatarUrl;
    private String userName;
    private String password;
    private List<String> unlockIds;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public List<String> getUnlockIds() {
        return unlockIds;
    }

    public void setUnlockIds(List<String> unlockIds) {
        this.unlockIds = unlockIds;
    }
    public AddUserBean(String avatarUrl, String userName, String password, List<String> unlockIds) {
        this.avatarUrl = avatarUrl;
        this.userName = userName;
        this.password = password;
        this.unlockIds = unlockIds;
    }
}
