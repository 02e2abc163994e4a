package com.tuya.smart.ipc.camera.doorbellpanel.bean;

/**
 * A door lock a doorbell can open: its device id, name and the name the user gave it.
 */
public class DoorLockBean {
    private String id;
    private String name;
    private String customName;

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

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }
}
