package com.tuya.smart.camera.blackpanel.bean;

/**
 * A memory (collection) point of a PTZ camera as the cloud lists it: its ids, name, the picture taken
 * at it and that picture's encryption ({"key": ...}, a fastjson object, or null when plain).
 */
public class CloudPlatformPointsBean {
    private String id;
    private String mpId;
    private String name;
    private String pic;
    private Object encryption;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMpId() {
        return mpId;
    }

    public void setMpId(String mpId) {
        this.mpId = mpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Object getEncryption() {
        return encryption;
    }

    public void setEncryption(Object encryption) {
        this.encryption = encryption;
    }
}
