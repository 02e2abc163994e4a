/*
 * Plain holder for one message as the list API answers it. Each field has a getter and setter with
 * no logic, and nothing is validated or copied: the array getters return the very arrays stored,
 * so a caller's changes show up in the bean.
 */
package com.tuya.smart.ipc.messagecenter.bean;

/**
 * One camera message of the message centre: an event a camera raised (motion, doorbell, ...) with
 * its snapshot, video or audio attachments, as the message list API answers it.
 */
public class CameraMessageBean {
    private String id;
    private long time;
    private String msgCode;
    private String msgTitle;
    private String msgContent;
    private String msgTypeContent;
    /**
     * Pictures are held as one string, while video and audio attachments are arrays; both array
     * fields stay null until set.
     */
    private String attachPics;
    private String[] attachVideos;
    private String[] attachAudios;
    /**
     * Defaults to false; this class only stores it and never reads it.
     */
    private boolean delete;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    public String getMsgCode() { return msgCode; }
    public void setMsgCode(String msgCode) { this.msgCode = msgCode; }
    public String getMsgTitle() { return msgTitle; }
    public void setMsgTitle(String msgTitle) { this.msgTitle = msgTitle; }
    public String getMsgContent() { return msgContent; }
    public void setMsgContent(String msgContent) { this.msgContent = msgContent; }
    public String getMsgTypeContent() { return msgTypeContent; }
    public void setMsgTypeContent(String msgTypeContent) { this.msgTypeContent = msgTypeContent; }
    public String getAttachPics() { return attachPics; }
    public void setAttachPics(String attachPics) { this.attachPics = attachPics; }
    public String[] getAttachVideos() { return attachVideos; }
    public void setAttachVideos(String[] attachVideos) { this.attachVideos = attachVideos; }
    public String[] getAttachAudios() { return attachAudios; }
    public void setAttachAudios(String[] attachAudios) { this.attachAudios = attachAudios; }
    public boolean isDelete() { return delete; }
    public void setDelete(boolean delete) { this.delete = delete; }
}
