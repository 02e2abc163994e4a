/*
 * Request body for deleting memory points: an int type code plus a DeletePointData payload holding
 * a count and a list of MemoryPointData entries, each naming a device id and a point id.
 */
package com.tuya.smart.camera.blackpanel.bean;

import java.util.List;

/**
 * 删除点
 */
public class DeleteMemoryPointBean {

    private int type;

    /**
     * 删除点的数据集合
     */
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

    /**
     * num and sets are set separately; nothing in this class keeps num equal to the size of sets.
     */
    public static class DeletePointData {

        /**
         * 点的个数
         */
        private int num;

        /**
         * 具体点的数据
         */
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
