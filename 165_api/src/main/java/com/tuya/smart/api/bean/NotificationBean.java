package com.tuya.smart.api.bean;

import android.content.Intent;

/**
 * A notification the push center shows (PushCenterService.showNotificaion): its id, title, text and the screen a tap
 * opens.
 */
public class NotificationBean {
    private int id;
    private String title;
    private String content;
    private Intent intent;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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
}
