package com.syteno.stencil.bean;

/**
 * The divider under a menu row: a middle divider between groups, or a thin one inside a group.
 */
public class BorderBean implements java.io.Serializable {
    private static final int MIDDLE = 1;
    private static final int THIN_MIDDLE = 2;

    private final int type;

    private BorderBean(int type) {
        this.type = type;
    }

    public static BorderBean middle() {
        return new BorderBean(MIDDLE);
    }

    public static BorderBean thinMiddle() {
        return new BorderBean(THIN_MIDDLE);
    }

    public boolean isMiddle() {
        return type == MIDDLE;
    }

    public boolean isThinMiddle() {
        return type == THIN_MIDDLE;
    }
}
