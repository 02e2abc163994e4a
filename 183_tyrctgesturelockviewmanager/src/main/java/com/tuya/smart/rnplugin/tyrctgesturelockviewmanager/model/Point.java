/*
 * Holds one grid node's touch rectangle, its image and its number. The centre getters give where
 * lines between nodes are anchored. setHighLighted keeps the reached flag and the image in step,
 * while setHighLightedError changes only the image.
 */
package com.tuya.smart.rnplugin.tyrctgesturelockviewmanager.model;

import android.widget.ImageView;

import com.tuya.smart.rnplugin.tyrctgesturelockviewmanager.R;

/**
 * One node of the gesture grid: its touch box, the image that shows its state (normal, reached, wrong) and the
 * number it adds to the drawn password.
 */
public class Point {
    private final int leftX;
    private final int rightX;
    private final int topY;
    private final int bottomY;
    private final ImageView image;
    private final int num;
    /**
     * This is the reached state alone. Showing an error leaves it unchanged.
     */
    private boolean highLighted;

    public Point(int leftX, int rightX, int topY, int bottomY, ImageView image, int num) {
        this.leftX = leftX;
        this.rightX = rightX;
        this.topY = topY;
        this.bottomY = bottomY;
        this.image = image;
        this.num = num;
    }

    public int getLeftX() {
        return leftX;
    }

    public int getRightX() {
        return rightX;
    }

    public int getTopY() {
        return topY;
    }

    public int getBottomY() {
        return bottomY;
    }

    /**
     * Uses integer division. A box from 10 to 21 has its centre at 15.
     */
    public int getCenterX() {
        return (leftX + rightX) / 2;
    }

    public int getCenterY() {
        return (topY + bottomY) / 2;
    }

    public int getNum() {
        return num;
    }

    public boolean isHighLighted() {
        return highLighted;
    }

    public void setHighLighted(boolean highLighted) {
        this.highLighted = highLighted;
        // Each change of the flag also swaps the node's background between the pressed and normal
        // drawables.
        image.setBackgroundResource(highLighted ? R.drawable.personal_gesture_node_pressed
                : R.drawable.personal_gesture_node_normal);
    }

    public void setHighLightedError() {
        // The flag is not touched, so isHighLighted keeps its earlier value.
        image.setBackgroundResource(R.drawable.personal_gesture_node_wrong);
    }
}
