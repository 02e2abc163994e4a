/*
 * Carries a third-party account's token to the voice service. It has only setters, so it is filled
 * in field by field and then handed on whole. Being Serializable, Java serialization can carry it
 * whole.
 */
package com.tuya.smart.rnplugin.tyrctspeakermanager.sdk.bean;

import java.io.Serializable;

/**
 * A third-party account's token in the form the voice service takes it.
 */
public class ThirdAuthToken implements Serializable {
    private String access_token;
    private String refresh_token;
    /**
     * The expiry is kept as text, not as a number.
     */
    private String expires_in;
    private String type;
    private String nickname;
    private String head_img_url;

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHead_img_url(String head_img_url) {
        this.head_img_url = head_img_url;
    }
}
