/*
 * Describes one social login channel on the login and register pages, with plain getters and
 * setters.
 */
package com.tuya.smart.login.base.bean;

/**
 * A social login channel shown on the login/register pages.
 */
public class SocialItemBean {

    private String info;
    /**
     * An int value, unlike the other fields, which are strings.
     */
    private int icon;
    private String key;
    /**
     * The key and the secret are stored as given and are not checked or transformed here.
     */
    private String secret;
    private String tag;
    private String contentDes;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getContentDes() {
        return contentDes;
    }

    public void setContentDes(String contentDes) {
        this.contentDes = contentDes;
    }
}
