/*
 * Serializable with no declared serialVersionUID, so the JVM derives one from the class shape, and
 * adding, removing or renaming a field makes previously serialized steps unreadable.
 */
package com.tuya.smart.activator.guide.api.bean;

import java.io.Serializable;

/**
 * One step of a pairing mode's reset guide: its text, picture and video.
 */
public class LinkModeStepBean implements Serializable {
    private String title;
    private String iconUrl;
    private String videoUrl;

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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
