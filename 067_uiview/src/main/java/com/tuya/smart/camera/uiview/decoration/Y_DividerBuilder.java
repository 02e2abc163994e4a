/*
 * Collects one line per side, then create wraps them in a Y_Divider for the decoration to read.
 */
package com.tuya.smart.camera.uiview.decoration;

/**
 * Builds the lines of one item: sides not set stay hidden.
 */
public class Y_DividerBuilder {
    /**
     * One hidden line is shared by all four sides; Line's fields are final, so sharing it is
     * harmless.
     */
    private Y_Divider.Line left = new Y_Divider.Line(false, 0, 0, 0, 0);
    private Y_Divider.Line top = left;
    private Y_Divider.Line right = left;
    private Y_Divider.Line bottom = left;

    /**
     * Each setter swaps in a new Line and returns the builder for chaining; setting a side twice
     * keeps the last call.
     */
    public Y_DividerBuilder setTopSideLine(boolean show, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        top = new Y_Divider.Line(show, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_DividerBuilder setRightSideLine(boolean show, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        right = new Y_Divider.Line(show, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_DividerBuilder setBottomSideLine(boolean show, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        bottom = new Y_Divider.Line(show, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    /**
     * The builder can be reused: later setter calls replace Line objects rather than mutating
     * them, so a divider that has already been created stays as it was.
     */
    public Y_Divider create() {
        return new Y_Divider(left, top, right, bottom);
    }
}
