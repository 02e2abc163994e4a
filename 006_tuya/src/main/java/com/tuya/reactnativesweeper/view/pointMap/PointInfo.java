package com.tuya.reactnativesweeper.view.pointMap;

/**
 * One dot of a point map: its cell and colour ("transparent" for none).
 */
public class PointInfo {
    private final int x;
    private final int y;
    private final String color;

    public PointInfo(int x, int y, String color) {
        this.x = x;
        this.y = y;
        this.color = color;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String getColor() {
        return color;
    }
}
