/*
 * Pairs an integer type with a single MemoryPointData payload, the same type-plus-data shape the
 * add and delete messages use.
 */
package com.tuya.smart.camera.camerasdk.bean;

public class MemoryPointBean {

    private int type;
    private MemoryPointData data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MemoryPointData getData() {
        return data;
    }

    public void setData(MemoryPointData data) {
        this.data = data;
    }


}
