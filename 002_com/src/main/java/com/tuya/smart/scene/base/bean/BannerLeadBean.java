/*
 * Serializable holder for one banner's id, title, icon and url, the element type of the list in
 * BannerLeadListWrapper; it has no logic, and any field never set stays null.
 */
package com.tuya.smart.scene.base.bean;

import java.io.Serializable;

/**
 * A guide banner of the scenes tab (title, picture, where it leads).
 */
public class BannerLeadBean implements Serializable {
    private String id;
    private String title;
    private String icon;
    /**
     * Returned as stored; nothing here checks its form.
     */
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
