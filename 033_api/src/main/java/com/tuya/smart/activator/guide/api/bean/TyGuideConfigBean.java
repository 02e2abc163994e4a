/*
 * A plain holder: the three strings start null and change only through their setters, so a page
 * built without a picture or description carries null there.
 */
package com.tuya.smart.activator.guide.api.bean;

/**
 * One page of the pairing guide: title, picture and description.
 */
public class TyGuideConfigBean {
    private String title;
    private String iconUrl;
    private String desText;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDesText() {
        return desText;
    }

    public void setDesText(String desText) {
        this.desText = desText;
    }
}
