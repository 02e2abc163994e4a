package com.tuya.smart.ipc.recognition.bean;

/**
 * A face a camera saw that nobody has confirmed yet: the scene photo, the face crop, when and by
 * which device, and the key both images are encrypted with.
 */
public class FacePhoto {
    private String id;
    private String scenePath;
    private String facePath;
    private String createTime;
    private String devName;
    private Object encryption;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getScenePath() { return scenePath; }
    public void setScenePath(String scenePath) { this.scenePath = scenePath; }
    public String getFacePath() { return facePath; }
    public void setFacePath(String facePath) { this.facePath = facePath; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getDevName() { return devName; }
    public void setDevName(String devName) { this.devName = devName; }
    public Object getEncryption() { return encryption; }
    public void setEncryption(Object encryption) { this.encryption = encryption; }
}
