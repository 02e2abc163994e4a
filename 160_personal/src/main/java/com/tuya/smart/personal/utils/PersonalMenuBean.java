package com.tuya.smart.personal.utils;

/**
 * One entry of a menu section of configList.json: its type (a built-in row such as "avatar", or a custom
 * row), title, icon (a drawable name), url (a router target), and for a spacer ("empty") its height and
 * the types it stands between (bindTypes).
 */
public class PersonalMenuBean {
    private String type;
    private String title;
    private String icon;
    private String url;
    private int height;
    private String[] bindTypes;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String[] getBindTypes() {
        return bindTypes;
    }

    public void setBindTypes(String[] bindTypes) {
        this.bindTypes = bindTypes;
    }
}
