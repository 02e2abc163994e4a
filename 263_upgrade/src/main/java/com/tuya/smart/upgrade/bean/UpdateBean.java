package com.tuya.smart.upgrade.bean;

/**
 * The cloud's answer to an app version check: the newest version, where to get it, the dialog
 * text and how firmly to ask (0 never prompts, 1 prompts once per version, 3 forces the update).
 */
public class UpdateBean {
    private String version;
    private String url;
    private int upgradeLevel;
    private String title;
    private String message;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUpgradeLevel() {
        return upgradeLevel;
    }

    public void setUpgradeLevel(int upgradeLevel) {
        this.upgradeLevel = upgradeLevel;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "UpdateBean{version='" + version + "', url='" + url + "', upgradeLevel=" + upgradeLevel + '}';
    }
}
