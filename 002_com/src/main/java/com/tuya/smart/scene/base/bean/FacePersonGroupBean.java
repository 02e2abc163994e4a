package com.tuya.smart.scene.base.bean;

import java.io.Serializable;

/**
 * A person (or group of people) a camera recognises, for face and door conditions.
 */
public class FacePersonGroupBean implements Serializable {
    private long id;
    private String name;
    private String path;
    private int type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
