/*
 * Holds one push in the push centre's own form as plain fields with getters and setters, and runs
 * no checks. Only toString adds anything, and it prints just the type, id and title.
 */
package com.tuya.smart.pushcenter.bean;

import java.util.Map;

/**
 * A push as the push centre handles it: its type, id, texts, link, time, sound and screen/vibrate
 * wishes, and the extra data it carried.
 */
public class PushCenterBean {
    private String messageType;
    private String msgId;
    private String title;
    private String content;
    private String link;
    /**
     * The time and the sound are kept as the text given; nothing here parses the time or resolves
     * the sound.
     */
    private String timestamp;
    private String sound;
    /**
     * Both flags are false until their setters are called.
     */
    private boolean wakeScreen;
    private boolean shake;
    /**
     * The setter stores the caller's map itself, not a copy, and getExtra returns that same map,
     * so a change made through either side is seen by both.
     */
    private Map<String, Object> extra;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public boolean isWakeScreen() {
        return wakeScreen;
    }

    public void setWakeScreen(boolean wakeScreen) {
        this.wakeScreen = wakeScreen;
    }

    public boolean isShake() {
        return shake;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }

    @Override
    public String toString() {
        // content, link, timestamp, sound and extra are left out, so the line carries none of the
        // message body or extra data.
        return "PushCenterBean{messageType=" + messageType + ", msgId=" + msgId + ", title=" + title + "}";
    }
}
