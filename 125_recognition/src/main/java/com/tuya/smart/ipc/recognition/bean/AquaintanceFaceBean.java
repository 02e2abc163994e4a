package com.tuya.smart.ipc.recognition.bean;

/**
 * A face the cloud has learnt for the home (an acquaintance, or a stranger not yet named).
 */
public class AquaintanceFaceBean {
    private String id;
    private String name;
    private String path;
    private int type;
    private Object encryption;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public Object getEncryption() { return encryption; }
    public void setEncryption(Object encryption) { this.encryption = encryption; }
}
