/*
 * Same shape as UserBean, but its string field is voicePackageUser. The VoiceUser list is stored
 * and returned as given, with no copying or null checks.
 */
package com.tuya.smart.scene.base.bean;

import java.util.List;

public class VoiceUserBean {

    public List<VoiceUser> userList;
    public String voicePackageUser;

    public List<VoiceUser> getUserList() {
        return userList;
    }

    public void setUserList(List<VoiceUser> userList) {
        this.userList = userList;
    }

    public String getVoicePackageUser() {
        return voicePackageUser;
    }

    public void setVoicePackageUser(String voicePackageUser) {
        this.voicePackageUser = voicePackageUser;
    }

}
