// Stand-in for the lock cloud's add-user answer.
package com.tuya.sdk.optimus.lock.bean;

public class AddUserResultBean {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
