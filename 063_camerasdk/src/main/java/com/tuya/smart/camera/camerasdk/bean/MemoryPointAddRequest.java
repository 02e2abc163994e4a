/*
 * Models a request to add a memory point: an integer type and a nested payload that carries only a
 * name. Both stay null or 0 until set.
 */
package com.tuya.smart.camera.camerasdk.bean;

public class MemoryPointAddRequest {

    private int type;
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

    public static class MemoryPointAdd {

        /**
         * Package-private, so classes in this package can read it directly as well as through the
         * getter.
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
