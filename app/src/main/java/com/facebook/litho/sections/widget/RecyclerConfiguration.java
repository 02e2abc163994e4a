package com.facebook.litho.sections.widget;

/** Stand-in for Litho's RecyclerConfiguration: the list's orientation. */
public interface RecyclerConfiguration {
    int getOrientation();
}
