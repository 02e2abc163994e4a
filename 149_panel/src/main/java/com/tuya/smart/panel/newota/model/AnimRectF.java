/*
 * A RectF whose setLocation slides it to end at a given x, spanning at most 200 units leftward and
 * never past zero.
 */
package com.tuya.smart.panel.newota.model;

import android.graphics.Rect;
import android.graphics.RectF;

public class AnimRectF extends RectF {

    public AnimRectF(float left, float top, float right, float bottom) {
        super(left, top, right, bottom);
    }

    public AnimRectF(RectF r) {
        super(r);
    }

    public AnimRectF(Rect r) {
        super(r);
    }

    /**
     * Only left and right change, and top and bottom stay as they are. For example, location 150
     * gives right 150 and left -50, which is clamped to 0.
     */
    void setLocation(float location) {
        float offsetLength = 200;
        right = location;
        left = location - offsetLength;
        if (left < 0) left = 0;
    }

}
