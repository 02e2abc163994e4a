package com.tuya.smart.ipc.recognition.adapter.item;

import java.io.Serializable;

/**
 * One face of the face list: its name, avatar (aver) with the key it is encrypted with, its
 * status and whether it is selected.
 */
public class FaceDetectItem implements Serializable {

    public enum STATUS { UNDERMINED }

    private String name;
    private String aver;
    private STATUS status;
    private String id;
    private int type;
    private Object encryption;
    private boolean select;

    public FaceDetectItem(String name, String aver, STATUS status, String id, int type, Object encryption) {
        this.name = name;
        this.aver = aver;
        this.status = status;
        this.id = id;
        this.type = type;
        this.encryption = encryption;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAver() { return aver; }
    public String getId() { return id; }
    public Object getEncryption() { return encryption; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
