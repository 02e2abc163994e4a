package com.tuya.smart.scene.base.bean;

import java.io.Serializable;

/**
 * A person a phone-call or SMS notice of a scene goes to.
 */
public class VoiceUser implements Serializable {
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
