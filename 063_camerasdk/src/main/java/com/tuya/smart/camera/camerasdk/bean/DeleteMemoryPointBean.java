/*
 * Models a memory-point deletion message: an integer type plus a payload that holds a count and a
 * list of MemoryPointData entries. Values are only stored and returned.
 */
package com.tuya.smart.camera.camerasdk.bean;

import java.util.List;

public class DeleteMemoryPointBean {

    private int type;
    private DeletePointData data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DeletePointData getData() {
        return data;
    }

    public void setData(DeletePointData data) {
        this.data = data;
    }

    public static class DeletePointData {

        /**
         * Kept independently of sets; setting one does not update the other.
         */
        private int num;
        private List<MemoryPointData> sets;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public List<MemoryPointData> getSets() {
            return sets;
        }

        public void setSets(List<MemoryPointData> sets) {
            this.sets = sets;
        }

    }
}
