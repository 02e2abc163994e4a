/*
 * Holds what the push centre needs to show one push, as plain fields with getters and setters; it
 * runs no checks, and every field is null until it is set.
 */
package com.tuya.smart.pushcenter.meta;

import android.content.Intent;

import com.tuya.smart.pushcenter.bean.Media;

/**
 * What the push centre shows for a push: title, content, the screen a tap opens, sound/vibration, and the
 * push's type, id and time.
 */
public class CommonMeta {
    private String title;
    private String content;
    /**
     * The Intent is stored as given, not copied, so changing that Intent later also changes what
     * getIntent returns.
     */
    private Intent intent;
    private Media playMedia;
    private String type;
    /**
     * type, messageId and ts are kept as text; no format is checked here.
     */
    private String messageId;
    private String ts;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public Media getPlayMedia() {
        return playMedia;
    }

    public void setPlayMedia(Media playMedia) {
        this.playMedia = playMedia;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }
}
