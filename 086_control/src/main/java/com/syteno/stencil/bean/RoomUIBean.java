package com.syteno.stencil.bean;

import java.io.Serializable;

/**
 * A room as the device lists show it: its id (-1 for "all devices") and name.
 */
public class RoomUIBean implements Serializable {

    private long id;

    private String name;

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
}
