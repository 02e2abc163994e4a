/*
 * A plain serializable record of one face sighting. Nothing validates the values, and each field
 * keeps its default (null, 0 or false) until its setter runs, since no constructor fills them.
 */
package com.tuya.smart.ipc.recognition.bean;

import java.io.Serializable;

/**
 * One sighting of a face: the snapshot a camera took (path, face crop facePath), when and by which
 * device.
 */
public class FaceRecordAllBean implements Serializable {
    private String id;
    /**
     * Stored as an int, unlike the String createTime of FacePhoto, so the two cannot be passed to
     * each other without converting.
     */
    private int createTime;
    private String devName;
    private String path;
    private String facePath;
    private Object encryption;
    /**
     * A list selection flag that is not part of the sighting data; it starts false.
     */
    private boolean select;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getCreateTime() { return createTime; }
    public void setCreateTime(int createTime) { this.createTime = createTime; }
    public String getDevName() { return devName; }
    public void setDevName(String devName) { this.devName = devName; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getFacePath() { return facePath; }
    public void setFacePath(String facePath) { this.facePath = facePath; }
    public Object getEncryption() { return encryption; }
    public void setEncryption(Object encryption) { this.encryption = encryption; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
