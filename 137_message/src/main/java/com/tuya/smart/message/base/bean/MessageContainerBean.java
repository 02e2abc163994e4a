/*
 * Plain data holder for one message container entry: a title, an int tag, a red-dot flag, a
 * content description, an event name and an int image resource. Values come in through the
 * all-argument constructor or the setters and are read back unchanged, with no checks, so nulls
 * and any int pass through.
 */
package com.tuya.smart.message.base.bean;

public class MessageContainerBean {

    private String title;
    private int fragmentTag;
    private boolean isShowRedDot;
    private String contentDesc;
    private String eventName;
    private int imgRes;

    /**
     * Leaves every field at its Java default: null strings, zero ints, and false for the red-dot
     * flag.
     */
    public MessageContainerBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFragmentTag() {
        return fragmentTag;
    }

    public void setFragmentTag(int fragmentTag) {
        this.fragmentTag = fragmentTag;
    }

    public boolean isShowRedDot() {
        return isShowRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        isShowRedDot = showRedDot;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    public MessageContainerBean(String title, int fragmentTag, boolean isShowRedDot, String contentDesc, String eventName, int imgRes) {
        this.title = title;
        this.fragmentTag = fragmentTag;
        this.isShowRedDot = isShowRedDot;
        this.contentDesc = contentDesc;
        this.eventName = eventName;
        this.imgRes = imgRes;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }
}
