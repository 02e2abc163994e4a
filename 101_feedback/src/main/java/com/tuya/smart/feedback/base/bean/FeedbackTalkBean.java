/*
 * Plain holder filled from the talk list reply and, through FeedbackMsgBean, from the message list
 * reply and the local table.
 */
package com.tuya.smart.feedback.base.bean;

/**
 * One feedback conversation (hdId/hdType: what it is about) with its newest message.
 */
public class FeedbackTalkBean {
    /**
     * With hdType, names the conversation; FeedbackListModel keys its kept rows on this pair.
     */
    private String hdId;
    private int hdType;
    private String content;
    /**
     * Read as seconds, since FeedbackTalkAdapter multiplies it by 1000 before formatting.
     */
    private long ctime;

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
}
