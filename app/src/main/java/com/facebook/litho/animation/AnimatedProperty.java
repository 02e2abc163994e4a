package com.facebook.litho.animation;

/** Stand-in for Litho's AnimatedProperty. */
public interface AnimatedProperty {
    String getName();
}
