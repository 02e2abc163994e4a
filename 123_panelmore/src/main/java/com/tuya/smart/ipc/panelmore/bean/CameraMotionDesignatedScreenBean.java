/*
 * Data holder for a motion alarm area: a count plus one rectangle region. The region is a start
 * point and a length on each axis. The class has plain getters and setters, and toString prints
 * every field.
 */
package com.tuya.smart.ipc.panelmore.bean;

/**
 * 指定区域告警
 **/
public class CameraMotionDesignatedScreenBean {
    /**
     * Nothing here ties num to the single region0 field or checks them against each other.
     */
    private int num;
    private Region region0;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public Region getRegion0() {
        return region0;
    }

    public void setRegion0(Region region0) {
        this.region0 = region0;
    }

    @Override
    public String toString() {
        return "CameraMotionDesignatedScreenBean{" +
                "num=" + num +
                ", region0=" + region0 +
                '}';
    }

    /**
     * The rectangle starts at (x, y) and extends xlen along x and ylen along y. No range or unit
     * is enforced, and the fields are package-private, so code in the same package can set them
     * directly.
     */
    public static class Region {
        // x轴起始点    y轴起始点    x轴长度     y轴长度
        float x;
        float y;
        float xlen;
        float ylen;

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public float getXlen() {
            return xlen;
        }

        public void setXlen(float xlen) {
            this.xlen = xlen;
        }

        public float getYlen() {
            return ylen;
        }

        public void setYlen(float ylen) {
            this.ylen = ylen;
        }

        @Override
        public String toString() {
            return "Region{" +
                    "x=" + x +
                    ", y=" + y +
                    ", xlen=" + xlen +
                    ", ylen=" + ylen +
                    '}';
        }
    }

}
