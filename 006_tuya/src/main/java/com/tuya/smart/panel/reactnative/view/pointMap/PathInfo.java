package com.tuya.smart.panel.reactnative.view.pointMap;

/**
 * One point of a contour the native point-map library found.
 */
public class PathInfo {
    private final float x;
    private final float y;

    public PathInfo(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
