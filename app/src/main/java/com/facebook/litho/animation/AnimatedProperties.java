/*
 * Defines the named animation properties as constants that are built once, when the class loads.
 */
package com.facebook.litho.animation;

/** Stand-in for Litho's AnimatedProperties: the named properties a transition may animate. */
public final class AnimatedProperties {
    public static final AnimatedProperty X = named("x");
    public static final AnimatedProperty Y = named("y");
    public static final AnimatedProperty WIDTH = named("width");
    public static final AnimatedProperty HEIGHT = named("height");
    public static final AnimatedProperty ALPHA = named("alpha");
    public static final AnimatedProperty SCALE = named("scale");
    public static final AnimatedProperty SCALE_X = named("scale_x");
    public static final AnimatedProperty SCALE_Y = named("scale_y");
    public static final AnimatedProperty ROTATION = named("rotation");

    private AnimatedProperties() {
    }

    /**
     * Each call returns a new lambda whose getName gives the name, so properties compare by
     * identity: two made from the same name are not equal, and callers should compare against
     * these constants.
     */
    private static AnimatedProperty named(String name) {
        return () -> name;
    }
}
