/*
 * Extends a text row with three dp paddings for a heading: left, top and bottom. Each is plain
 * state with a getter and a setter.
 */
package com.tuya.smart.uispec.list.plug.text.subheading;

import com.tuya.smart.uispec.list.plug.text.TextBean;

/**
 * A section heading; paddings are in dp.
 */
public class SubHeadingTextBean extends TextBean {
    /**
     * Each padding is 0 until it is set.
     */
    private int leftPadding;
    private int topPadding;
    private int bottomPadding;

    public int getLeftPadding() {
        return leftPadding;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public int getBottomPadding() {
        return bottomPadding;
    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }
}
