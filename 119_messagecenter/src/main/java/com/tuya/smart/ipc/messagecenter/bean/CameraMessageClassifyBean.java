package com.tuya.smart.ipc.messagecenter.bean;

/**
 * A type of camera message the message centre can filter by: its name and the message codes it
 * covers (none: all messages).
 */
public class CameraMessageClassifyBean {
    private String describe;
    private String[] msgCode;
    private boolean selected;

    public String getDescribe() { return describe; }
    public void setDescribe(String describe) { this.describe = describe; }
    public String[] getMsgCode() { return msgCode; }
    public void setMsgCode(String[] msgCode) { this.msgCode = msgCode; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
