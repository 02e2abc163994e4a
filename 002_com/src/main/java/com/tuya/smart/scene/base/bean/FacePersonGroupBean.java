package com.tuya.smart.scene.base.bean;

import java.io.Serializable;

/**
 * A person (or group of people) a camera recognises, for face and door conditions; type is
 * "PERSON", "GROUP" or "STRANGER".
 */
public class FacePersonGroupBean implements Serializable {
    private int id;
    private String name;
    private String path;
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
