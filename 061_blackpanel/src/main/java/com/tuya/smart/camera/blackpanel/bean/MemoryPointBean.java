/*
 * Pairs an int type code with a single MemoryPointData entry, the one-point counterpart of the
 * list in DeleteMemoryPointBean.
 */
package com.tuya.smart.camera.blackpanel.bean;

/**
 * Memory点操作的实体bean
 */
public class MemoryPointBean {

    private int type;
    private MemoryPointData data;

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MemoryPointData getData() {
        return this.data;
    }

    public void setData(MemoryPointData data) {
        this.data = data;
    }
}
