package com.tuya.smart.feedback.base.bean;

/**
 * One message of a feedback conversation: its text and time, and whether it is the user's (type 0) or a
 * reply (type 1).
 */
public class FeedbackMsgBean {
    private long id;
    private String hdId;
    private int hdType;
    private String content;
    private long ctime;
    private int type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHdId() {
        return hdId;
    }

    public void setHdId(String hdId) {
        this.hdId = hdId;
    }

    public int getHdType() {
        return hdType;
    }

    public void setHdType(int hdType) {
        this.hdType = hdType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
