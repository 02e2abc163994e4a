/*
 * Holds one failure as five fields with paired getters and setters and no other logic.
 * Serializable lets instances go through Java serialization, which works here because every field
 * is a String or an int.
 */
package com.tuya.smart.scene.logs.interactor.bean;

import java.io.Serializable;

/**
 * One failure behind an action of a scene run (the device, what went wrong).
 */
public class ExecExceptionDetail implements Serializable {
    /**
     * Unset String fields stay null, so readers must handle a null name, msg or icon.
     */
    private String id;
    private String name;
    private String msg;
    /**
     * Reads 0 when never set, which cannot be told apart from a stored 0.
     */
    private int status;
    private String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
