/*
 * Carries a list of VoiceUser entries and a packageUser string through plain accessors. Neither
 * has null checks, and the list is kept as passed in.
 */
package com.tuya.smart.scene.base.bean;

import java.util.List;

public class UserBean {

    public List<VoiceUser> userList;
    public String packageUser;

    public List<VoiceUser> getUserList() {
        return userList;
    }

    public void setUserList(List<VoiceUser> userList) {
        this.userList = userList;
    }

    public String getPackageUser() {
        return packageUser;
    }

    public void setPackageUser(String packageUser) {
        this.packageUser = packageUser;
    }

}
