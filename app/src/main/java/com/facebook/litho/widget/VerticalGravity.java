package com.facebook.litho.widget;

/** Stand-in for Litho's VerticalGravity. */
public enum VerticalGravity {
    TOP, CENTER, BOTTOM
}
