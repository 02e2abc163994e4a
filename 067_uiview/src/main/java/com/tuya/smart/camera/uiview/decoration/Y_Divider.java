package com.tuya.smart.camera.uiview.decoration;

/**
 * The lines drawn around one item of a list: for each side whether it shows, its colour, its width
 * (dp) and its padding at both ends (dp).
 */
public class Y_Divider {
    final Line left;
    final Line top;
    final Line right;
    final Line bottom;

    Y_Divider(Line left, Line top, Line right, Line bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    static class Line {
        final boolean show;
        final int color;
        final float widthDp;
        final float startPaddingDp;
        final float endPaddingDp;

        Line(boolean show, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
            this.show = show;
            this.color = color;
            this.widthDp = widthDp;
            this.startPaddingDp = startPaddingDp;
            this.endPaddingDp = endPaddingDp;
        }
    }
}
