/*
 * Request body for adding a memory point: an int type code plus a MemoryPointAdd payload that
 * carries only the new point's name.
 */
package com.tuya.smart.camera.blackpanel.bean;

/**
 * 添加点的请求实体bean
 */
public class MemoryPointAddRequest {

    private int type;

    /**
     * 请求参数实体
     */
    private MemoryPointAdd data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MemoryPointAdd getData() {
        return data;
    }

    public void setData(MemoryPointAdd data) {
        this.data = data;
    }

    /**
     * The name field is package-private, so code in the bean package can read it without the
     * getter.
     */
    public static class MemoryPointAdd {
        /**
         * Memory点名称
         */
        String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
