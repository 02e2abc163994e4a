package com.tuya.smart.litho.mist.flex;

/**
 * A length of a template style: a value and its unit type (0 dip, 1 percent of the screen, 2
 * pixels). AUTO and UNDEFINED carry the placeholder value 999998, which layout code leaves unset.
 */
public class FlexDimension {
    public static final int TYPE_DIP = 0;
    public static final int TYPE_PERCENT = 1;
    public static final int TYPE_PX = 2;
    static final float UNSET = 999998;

    public final float value;
    public final int type;

    public FlexDimension(float value, int type) {
        this.value = value;
        this.type = type;
    }

    public static FlexDimension AUTO() {
        return new FlexDimension(UNSET, TYPE_DIP);
    }

    public static FlexDimension UNDEFINED() {
        return new FlexDimension(UNSET, TYPE_DIP);
    }

    public static FlexDimension ZERO() {
        return new FlexDimension(0, TYPE_DIP);
    }
}
