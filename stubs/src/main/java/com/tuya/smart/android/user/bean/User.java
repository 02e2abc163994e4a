// Stand-in for the user SDK's account bean: the signed-in account held by the in-memory cloud.
package com.tuya.smart.android.user.bean;

public class User {
    private String uid;
    private String username;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
