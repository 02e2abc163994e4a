package com.tuya.smart.feedback.base.bean;

/**
 * A row of the feedback-type list: a section header (TYPE_HEADER) or something to give feedback on
 * (TYPE_ITEM, with its hdId/hdType).
 */
public class FeedbackTypeViewBean {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    private int type;
    private String title;
    private String hdId;
    private int hdType;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
}
