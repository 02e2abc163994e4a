package com.tuya.smart.feedback.base.bean;

/**
 * One message of a feedback conversation: what the conversation is about, its text and time (as a talk
 * shows its newest), its id, and whether it is the user's (type 0) or a reply (type 1).
 */
public class FeedbackMsgBean extends FeedbackTalkBean {
    private long id;
    private int type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
